/*
 * Tells whether the browser package is installed by asking the package manager for its version
 * code.
 */
package com.tencent.mtt.spcialcall.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class MttLoader {

    public static final String MTT_PACKAGE = "com.tencent.mtt";

    public static class BrowserInfo {
        /** 浏览器的versionCode，未安装时为-1 */
        public int ver = -1;
    }

    public static BrowserInfo getBrowserInfo(Context context) {
        BrowserInfo info = new BrowserInfo();
        try {
            // A missing package throws NameNotFoundException, which leaves ver at -1; MttApi
            // treats that as not installed.
            info.ver = context.getPackageManager().getPackageInfo(MTT_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装浏览器
        }
        return info;
    }
}
