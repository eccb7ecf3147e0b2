/*
 * The caller's entry point. Static setters store menu items, built-in function flags, the
 * orientation, themes and the restore flag, and each load call copies the current settings into
 * the Intent it starts. Settings stay in effect for every later load until they are replaced. The
 * RSP_ keys name the extras of the answer Intent that a menu entry sends back; isSpecialCallRsp
 * detects such an answer and parseResponse unpacks it.
 */
package com.tencent.mtt.spcialcall.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.spcialcall.ThrdCallActivity;

import java.util.ArrayList;
import java.util.List;

public class MttApi {

    // 请求
    public static final String EXTRA_URL = "spcialcall_url";
    public static final String EXTRA_MORE_ITEMS = "spcialcall_more_items";
    public static final String EXTRA_DEFAULT_FUNC = "spcialcall_default_func";
    public static final String EXTRA_ORIENTATION = "spcialcall_orientation";
    public static final String EXTRA_THEMES = "spcialcall_themes";
    public static final String EXTRA_RESTORE = "spcialcall_restore";

    // 应答
    public static final String RSP_ID = "spcialcall_rsp_id";
    public static final String RSP_CONTENT = "spcialcall_rsp_content";
    public static final String RSP_IMAGE_PATH = "spcialcall_rsp_image_path";
    public static final String RSP_TITLE = "spcialcall_rsp_title";

    private static ArrayList<ExtendItem> sMoreItems = new ArrayList<ExtendItem>();
    private static ArrayList<ExtendItem> sThemes = new ArrayList<ExtendItem>();
    /** 分享、收藏、截屏、适应屏幕、复制链接、分享到QQ、用浏览器打开 */
    private static boolean[] sDefaultFunc = new boolean[7];
    /**
     * Sent as the window's requested orientation; it stays 0, which Android reads as landscape,
     * until setDefaultFunc changes it.
     */
    private static int sOrientation;
    private static boolean sRestore;

    public static void setMoreItem(List<ExtendItem> items) {
        // The list is copied, so later changes to the caller's list are not seen; a null list
        // throws NullPointerException.
        sMoreItems = new ArrayList<ExtendItem>(items);
    }

    public static void setDefaultFunc(boolean share, boolean fav, boolean ss, boolean fitScreen,
            boolean copyLink, boolean shareQQ, boolean openBrowser, int orientation) {
        // The index order must match DialogSp's function indexes: share is 0 and openBrowser is 6.
        sDefaultFunc = new boolean[] { share, fav, ss, fitScreen, copyLink, shareQQ, openBrowser };
        sOrientation = orientation;
    }

    public static void setTheme(List<ExtendItem> themes) {
        sThemes = new ArrayList<ExtendItem>(themes);
    }

    public static void enableRestore(boolean restore) {
        sRestore = restore;
    }

    /**
     * 在浏览器应用中打开url，未安装时返回false
     */
    public static boolean loadUrlInMbWnd(Activity act, String url) {
        // A version of -1 means the browser package is not installed, so nothing is started.
        if (MttLoader.getBrowserInfo(act).ver == -1) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The view intent is limited to the browser package, so no other app can handle it.
        intent.setPackage(MttLoader.MTT_PACKAGE);
        act.startActivity(putRequest(intent, url));
        return true;
    }

    /**
     * 在应用内的轻量浏览器窗口中打开url
     */
    public static void loadUrlInLiteMbWnd(Activity act, String url) {
        // An explicit intent to ThrdCallActivity in this app, so the page opens whether or not a
        // browser is installed.
        act.startActivity(putRequest(new Intent(act, ThrdCallActivity.class), url));
    }

    private static Intent putRequest(Intent intent, String url) {
        // Both load paths send the same extras, and ThrdCallActivity reads them back under the
        // same keys.
        intent.putExtra(EXTRA_URL, url);
        intent.putParcelableArrayListExtra(EXTRA_MORE_ITEMS, sMoreItems);
        intent.putExtra(EXTRA_DEFAULT_FUNC, sDefaultFunc);
        intent.putExtra(EXTRA_ORIENTATION, sOrientation);
        intent.putParcelableArrayListExtra(EXTRA_THEMES, sThemes);
        intent.putExtra(EXTRA_RESTORE, sRestore);
        return intent;
    }

    public static boolean isSpecialCallRsp(Intent intent) {
        // An intent counts as an answer only if it has the id extra.
        return intent.hasExtra(RSP_ID);
    }

    public static RspContent parseResponse(Intent intent) {
        // A missing id becomes -1, and missing strings become null.
        return new RspContent(intent.getIntExtra(RSP_ID, -1), intent.getStringExtra(RSP_CONTENT),
                intent.getStringExtra(RSP_IMAGE_PATH), intent.getStringExtra(RSP_TITLE));
    }
}
