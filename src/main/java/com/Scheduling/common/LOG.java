/*
 * Forwards an error message and its tag to Android's Log.e.
 */
package com.Scheduling.common;

import android.util.Log;

public class LOG {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
