/*
 * Finds resource ids by name at run time in the host app's own package, so code can reach layouts,
 * strings, views and other resources without compile-time R references. init must run first: it
 * stores the application context, and every lookup reads that context's resources and package
 * name.
 */
package com.tencent.mtt.common.utils;

import android.content.Context;

/**
 * 按名字查找宿主应用的资源id
 */
public class MttResources {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists, as Resources.getIdentifier
        // does.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDimensId(String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }
}
