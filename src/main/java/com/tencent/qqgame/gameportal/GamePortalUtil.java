/*
 * Reports which kind of network the device is connected to and shows short toast messages.
 */
package com.tencent.qqgame.gameportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * <br>描述 : 通用工具类
 * <br>分类 : util 
 */
public class GamePortalUtil {

    /**
     * These are the return codes of getNetworkState; startPortal compares against NETWORN_NONE to
     * test for any connection.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;

    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi
        NetworkInfo info = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so it wins when Wi-Fi and another network are both connected.
        if (info != null && info.isConnected()) {
            return NETWORN_WIFI;
        } else {
            // Any other connected active network is reported as NETWORN_MOBILE, whatever its
            // actual type.
            info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return NETWORN_MOBILE;
            }
        }
        return NETWORN_NONE;
    }

    public static void showTips(final Context context, final String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

}
