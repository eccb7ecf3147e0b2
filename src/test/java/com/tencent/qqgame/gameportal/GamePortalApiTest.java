/*
 * Robolectric tests of how GamePortalApi opens the game portal. With no network it shows a toast
 * and starts nothing. Otherwise the started intent goes to ThrdCallActivity, or to the
 * com.tencent.mtt package once that app is installed. It carries extra menu items whose IDs change
 * as outside apps are registered through install. Within a test, installed packages persist, so
 * each startPortal call reflects every install made before it.
 */
package com.tencent.qqgame.gameportal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.tencent.mtt.spcialcall.ThrdCallActivity;
import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GamePortalApiTest {

    /**
     * Expected portal URL, matched both as the EXTRA_URL extra and as the intent data string.
     */
    public static final String PORTAL_URL = "http://api.example/fcg-bin/mobile/android/and_get_sdk_page?pkgname=com.tencent.tmgp.yitian&sid=";

    /** Installs an outside app, as a user would, for the package manager to find. */
    public static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * A fresh activity per call keeps its started-activity queue empty, so the returned intent (or
     * null when nothing started) belongs to this call alone.
     */
    private static Intent startPortal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePortalApi.startPortal(activity, "com.tencent.tmgp.yitian");
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Flattens the EXTRA_MORE_ITEMS list into its IDs, in order, so ordering is checked through
     * the list's toString.
     */
    private static ArrayList<Integer> itemIds(Intent request) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (ExtendItem item : request.<ExtendItem>getParcelableArrayListExtra(MttApi.EXTRA_MORE_ITEMS)) {
            ids.add(item.getID());
        }
        return ids;
    }

    @Test
    public void portalWithoutNetworkShowsTipAndOpensNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the Wi-Fi entry and the active network are cleared so the connectivity check finds
        // no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertNull(startPortal());
        assertEquals("您的手机未连接网络，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portalRequestCarriesItemsForInstalledApps() {
        Intent request = startPortal();
        assertEquals(ThrdCallActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(PORTAL_URL, request.getStringExtra(MttApi.EXTRA_URL));
        // With no outside apps registered, only these two items are present.
        assertEquals("[201311140, 201311143]", itemIds(request).toString());
        // Seven false flags: every default function is expected off.
        assertArrayEquals(new boolean[7], request.getBooleanArrayExtra(MttApi.EXTRA_DEFAULT_FUNC));
        assertEquals(1, request.getIntExtra(MttApi.EXTRA_ORIENTATION, 0));
        // The fallback of true makes a missing extra fail the check rather than pass.
        assertFalse(request.getBooleanExtra(MttApi.EXTRA_RESTORE, true));

        // Registering com.tencent.mm at version 0xc0 adds 201311141 ahead of the base items.
        install("com.tencent.mm", 0xc0);
        assertEquals("[201311141, 201311140, 201311143]", itemIds(startPortal()).toString());

        // With com.tencent.mm at 0xc0 and the browser both installed, 201311142 appears as well.
        // The request switches to ACTION_VIEW aimed at the browser package.
        install("com.tencent.mtt", 1);
        request = startPortal();
        assertEquals(Intent.ACTION_VIEW, request.getAction());
        assertEquals("com.tencent.mtt", request.getPackage());
        assertEquals(PORTAL_URL, request.getDataString());
        assertEquals("[201311141, 201311142, 201311140, 201311143]", itemIds(request).toString());

        // Re-registering com.tencent.mm at 0xbf, one below 0xc0, drops 201311142 while 201311141
        // and the browser stay.
        install("com.tencent.mm", 0xbf);
        assertEquals("[201311141, 201311140, 201311143]", itemIds(startPortal()).toString());
    }

    @Test
    public void openUrlUsesBrowserAppWhenInstalledElseLiteWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePortalApi.openUrl(activity, "http://portal.example");
        Intent lite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThrdCallActivity.class.getName(), lite.getComponent().getClassName());
        assertEquals("http://portal.example", lite.getStringExtra(MttApi.EXTRA_URL));

        // The same activity is reused; the earlier getNextStartedActivity already consumed the
        // first intent.
        install("com.tencent.mtt", 1);
        GamePortalApi.openUrl(activity, "http://portal.example");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mtt", browser.getPackage());
        // In browser mode the URL is still passed in EXTRA_URL, not only as data.
        assertEquals("http://portal.example", browser.getStringExtra(MttApi.EXTRA_URL));
    }
}
