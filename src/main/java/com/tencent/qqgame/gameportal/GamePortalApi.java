/*
 * Configures the browser SDK for the game portal and launches it. startPortal stores the caller's
 * package name in a static field. initMtt then builds extra menu entries that all route back to
 * GamePortalActivity in that package, sets default functions and a back-button theme, and the
 * portal URL opens only when a network is available. setTheme can be called beforehand to supply a
 * full asset-based theme, and its success flag stops initMtt from replacing that theme. All state
 * is static, so it is shared by every caller in the process.
 */
package com.tencent.qqgame.gameportal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;
import com.tencent.mtt.spcialcall.sdk.MttLoader;
import com.tencent.mtt.spcialcall.sdk.NinePatchUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GamePortalApi {

    
    /**
     * Set only by startPortal; initMtt reads it for every menu item's component, so it must be
     * assigned before initMtt runs.
     */
    private static String packageName;
    
	public static final int ID_QQ_PORTAL = 201311140; //进入手机QQ游戏平台
    public static final int ID_SHARE_FRIEND = 201311141; //分享给微信好友
    public static final int ID_SHARE_COMMUNITY = 201311142; //分享到微信朋友圈
    public static final int ID_BROWSER = 201311143; //调用系统浏览器

    /**
     * Becomes true only after setTheme completes without an exception.
     */
    private static Boolean isSetTheme = false; //是否已通过setTheme设置主题
    
    private static void initMtt(Context context) {
        List<ExtendItem> items = new ArrayList<ExtendItem>();
        
        int wxVersion = getAppVersion(context, "com.tencent.mm");
        // getAppVersion returns -1 when the package is absent, so any positive version code counts
        // as installed.
        if(wxVersion > 0) { //判断微信是否安装
            ExtendItem item = new ExtendItem(ID_SHARE_FRIEND, "分享给微信好友");
            item.setComponentName(new ComponentName(packageName, "com.tencent.qqgame.gameportal.GamePortalActivity"));
            item.setNeedSnapshot(true);//客户端需要截获手机系统当前内容快照
            items.add(item);

            int version = MttLoader.getBrowserInfo(context).ver;
            // The second share entry also needs a version code of at least 0xc0 (192) and a
            // positive browser version; if either fails, only the first share entry is offered.
            if(wxVersion >= 0xc0 && version > 0) {
                item = new ExtendItem(ID_SHARE_COMMUNITY, "分享到微信朋友圈");
                item.setComponentName(new ComponentName(packageName, "com.tencent.qqgame.gameportal.GamePortalActivity"));
                item.setNeedSnapshot(true);//客户端需要截获手机系统当前内容快照
                items.add(item);
            }
        }

        // The portal and browser entries are added whatever is installed, so the list always holds
        // two to four items.
        ExtendItem item = new ExtendItem(ID_QQ_PORTAL, "访问手机QQ游戏门户");
        item.setComponentName(new ComponentName(packageName, "com.tencent.qqgame.gameportal.GamePortalActivity"));
        items.add(item);
        
	//调用系统浏览器
	item = new ExtendItem(ID_BROWSER, "在浏览器中打开");
        item.setComponentName(new ComponentName(packageName, "com.tencent.qqgame.gameportal.GamePortalActivity"));
        items.add(item);				

        MttApi.setMoreItem(items);
        MttApi.setDefaultFunc(false, false, false, false, false, false, false, 1);
                
        // Skipped when setTheme has already succeeded, so that custom theme is not overwritten by
        // this single back-button entry.
        if(!isSetTheme) {
            List<ExtendItem> themes = new ArrayList<ExtendItem>();
            item = new ExtendItem(1, "thrdcall_titlebar_btn_back_bkg", "返回游戏");
            item.setThemePackage(packageName, "drawable");
            themes.add(item);
            MttApi.setTheme(themes);
        }                
        MttApi.enableRestore(false);
    }
    
   
    private static int getAppVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // A NameNotFoundException prints its stack trace and falls through to the -1 result.
            if(packageInfo != null)
                return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 通过qb来打开一个url
     * 
     * @param act
     *            当前activity
     * @param url
     *            要打开的url
     */
    public static void openUrl(Activity act, String url) {
        // Falls back to the lite window only when the first call returns false.
        if (!MttApi.loadUrlInMbWnd(act, url)) {
            MttApi.loadUrlInLiteMbWnd(act, url);
        }
    }

    /**
     * 打开手Q游戏门户
     * 
     * @param activity      当前activity
     * @param packageName   开发者包名
     */
    public static void startPortal(Activity activity, String packageName) {	
    	// Must come before initMtt, which builds component names from this field.
    	GamePortalApi.packageName = packageName;
        initMtt(activity);

        if (GamePortalUtil.getNetworkState(activity) != GamePortalUtil.NETWORN_NONE) {
        	String url = "http://api.example";
        	// The query ends with an empty sid value.
        	url += "/fcg-bin/mobile/android/and_get_sdk_page?pkgname=" + packageName +"&sid=";
            openUrl(activity, url);
        } else {
            // With no network, only a toast is shown and nothing is opened.
            GamePortalUtil.showTips(activity, "您的手机未连接网络，请稍后再试");
        }
    }
    
    /**
     * 设置自定义主题
     * 
     * @param context       上下文
     * @param theme             主题资源路径
     */
    public static void setTheme(Context context, String theme) {
        try{
            List<ExtendItem> themes = new ArrayList<ExtendItem>();
            // 标题栏背景图片
            ExtendItem item = new ExtendItem(0, true,
                    getAssetsSream(context, theme+"title_bg_bar.9.png"), null, null);
            themes.add(item);

            // 标题栏“更多”按钮
            Bitmap normal = NinePatchUtils.readFromAsset(context, theme+"titlebutton.9.png");
            Bitmap pressed = NinePatchUtils.readFromAsset(context, theme+"titlebuttonpress.9.png");
            // Created before the back button but added after it, so the list order is ids 0, 1, 2,
            // 10.
            item = new ExtendItem(2, normal, pressed, normal.getNinePatchChunk(), "更多");

            // 标题栏“返回”按钮
            normal = NinePatchUtils.readFromAsset(context, theme+"titlebuttonback.9.png");
            pressed = NinePatchUtils.readFromAsset(context, theme+"titlebuttonbackpress.9.png");
            ExtendItem btnBack = new ExtendItem(1, normal, pressed,
                    normal.getNinePatchChunk(), "返回游戏");
            themes.add(btnBack);

            themes.add(item);
      
            // 工具栏背景图片
            item = new ExtendItem(10, true,
                    getAssetsSream(context, theme+"tool_bg_bar.9.png"), null, null);
            themes.add(item);
            MttApi.setTheme(themes);

            // Reached only if every read and MttApi.setTheme succeeded; any exception above is
            // caught and leaves the flag false.
            isSetTheme = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static InputStream getAssetsSream(Context context, String filePath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned, which the caller passes
            // straight into the ExtendItem.
            e.printStackTrace();
        }
        return is;
    }
    
}
