/*
 * Robolectric tests that drive the lightweight browser window the way a game would. Each test
 * opens the window through GamePortalApi or MttApi, presses its buttons, opens the More menu and
 * taps entries. It then checks the intents, clipboard, toast and view state that result. Helpers
 * build the window from the intent the game activity started, open the menu dialog, read its row
 * labels and tap a row. forgetTheme clears GamePortalApi's static isSetTheme flag before every
 * test, so no test depends on the order tests run in.
 */
package com.tencent.mtt.spcialcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqgame.gameportal.GamePortalActivity;
import com.tencent.qqgame.gameportal.GamePortalApi;
import com.tencent.qqgame.gameportal.GamePortalApiTest;
import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;
import com.tencent.mtt.spcialcall.sdk.RspContent;
import com.tencent.tmgp.yitian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThrdCallActivityTest {

    /**
     * Shared with GamePortalApiTest so both expect the same portal address.
     */
    private static final String PORTAL_URL = GamePortalApiTest.PORTAL_URL;

    @Before
    public void forgetTheme() throws Exception {
        // The field is private, so it is reached by reflection; set(null, ...) works because the
        // field is static.
        Field isSetTheme = GamePortalApi.class.getDeclaredField("isSetTheme");
        isSetTheme.setAccessible(true);
        isSetTheme.set(null, false);
    }

    /** What a game does: startPortal with no browser app, then the window it opens. */
    private static ActivityController<ThrdCallActivity> openPortalWindow() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GamePortalApi.startPortal(game, game.getPackageName());
        // setup runs the window through create, start and resume, so its views and WebView exist
        // before the test touches them.
        return Robolectric.buildActivity(ThrdCallActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private static ListView openMenu(Activity window) {
        // The More button builds and shows a new dialog on each tap, so the latest dialog is the
        // one just opened.
        window.findViewById(R.id.more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MoreDialogPopMenu && menu.isShowing());
        // The rows live in a ListView that uses the platform list id.
        return menu.findViewById(android.R.id.list);
    }

    private static String labels(ListView list) {
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter instead of being read from the screen, and
            // each row view is expected to be a TextView.
            labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        return labels.toString();
    }

    /** Clicks item i of a newly opened menu; returns what that started. */
    private static Intent clickMenuItem(Activity window, int i) {
        ListView list = openMenu(window);
        ListAdapter adapter = list.getAdapter();
        // Clicking the row view must both run the entry and dismiss the menu, as the next line
        // checks.
        adapter.getView(i, null, list).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Returns null when the tap started no activity, as with copy link.
        return shadowOf(window).getNextStartedActivity();
    }

    @Test
    public void windowShowsPageWithTitleBarAndToolBar() {
        ActivityController<ThrdCallActivity> controller = openPortalWindow();
        ThrdCallActivity window = controller.get();
        WebView web = window.findViewById(R.id.webview);
        // The page is the portal URL, and the orientation is portrait as the portal call set it.
        assertEquals(PORTAL_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window.getRequestedOrientation());
        Button back = window.findViewById(R.id.return_app);
        assertEquals("返回游戏", back.getText().toString());
        // With no theme set, the back button keeps the background from the layout resource.
        assertEquals(R.drawable.thrdcall_titlebar_btn_back_bkg, shadowOf(back.getBackground()).getCreatedFromResId());

        // Two history entries give back and forward known URLs to move between.
        shadowOf(web).pushEntryToHistory(PORTAL_URL);
        shadowOf(web).pushEntryToHistory("http://page.example/next");
        window.findViewById(R.id.back).performClick();
        assertEquals(PORTAL_URL, web.getUrl());
        window.findViewById(R.id.forward).performClick();
        assertEquals("http://page.example/next", web.getUrl());
        window.findViewById(R.id.refresh).performClick();
        // Refresh reloads the current page instead of loading a new URL.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // restore is off for the portal: a recreated window loads the page anew
        web = controller.recreate().get().findViewById(R.id.webview);
        assertEquals(PORTAL_URL, shadowOf(web).getLastLoadedUrl());

        // After recreate the controller holds the new activity, so the button is looked up again.
        back = controller.get().findViewById(R.id.return_app);
        back.performClick();
        // return_app ends the window with finish.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void restoreEnabledKeepsWebViewState() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Restore is a static MttApi setting that is read when the load call builds the intent.
        MttApi.enableRestore(true);
        MttApi.loadUrlInLiteMbWnd(game, "http://page.example");
        ActivityController<ThrdCallActivity> controller = Robolectric.buildActivity(ThrdCallActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // Moving to a new entry makes the saved state differ from the starting URL.
        shadowOf((WebView) controller.get().findViewById(R.id.webview)).pushEntryToHistory("http://page.example/next");
        WebView web = controller.recreate().get().findViewById(R.id.webview);
        // The recreated window took the restore branch in onCreate instead of loading the starting
        // URL again.
        assertEquals("http://page.example/next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void menuItemAnswersThroughGamePortalActivity() {
        // Makes the test package manager report this package as installed before the window opens.
        GamePortalApiTest.install("com.tencent.mm", 0xc0);
        ThrdCallActivity window = openPortalWindow().get();
        // With that package present, the menu shows exactly these three portal-supplied entries
        // and no built-in ones.
        assertEquals("[分享给微信好友, 访问手机QQ游戏门户, 在浏览器中打开]", labels(openMenu(window)));

        Intent share = clickMenuItem(window, 0);
        assertEquals(GamePortalApi.ID_SHARE_FRIEND, MttApi.parseResponse(share).getID());
        // This entry asked for a snapshot, so the answer carries the path of a PNG that
        // getSnapshotPath really wrote.
        assertTrue(new File(MttApi.parseResponse(share).getImagePath()).isFile());

        Intent portal = clickMenuItem(window, 1);
        // Portal entries name GamePortalActivity as their component, so the answer goes there
        // instead of to a built-in action.
        assertEquals(GamePortalActivity.class.getName(), portal.getComponent().getClassName());
        assertTrue(MttApi.isSpecialCallRsp(portal));
        RspContent rsp = MttApi.parseResponse(portal);
        assertEquals(GamePortalApi.ID_QQ_PORTAL, rsp.getID());
        assertEquals(PORTAL_URL, rsp.getContent());
        assertEquals(PORTAL_URL, rsp.getTitle());
        // This entry asked for no snapshot, so no path was added.
        assertNull(rsp.getImagePath());
        GamePortalActivity handler = Robolectric.buildActivity(GamePortalActivity.class, portal).setup().get();
        // GamePortalActivity answers the portal entry by opening a window whose URL extra is the
        // portal address.
        assertEquals("http://portal.example", shadowOf(handler).getNextStartedActivity().getStringExtra(MttApi.EXTRA_URL));

        Intent browser = clickMenuItem(window, 2);
        assertEquals(GamePortalApi.ID_BROWSER, MttApi.parseResponse(browser).getID());
        handler = Robolectric.buildActivity(GamePortalActivity.class, browser).setup().get();
        // The browser entry ends in a view intent for the page URL.
        Intent view = shadowOf(handler).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PORTAL_URL, view.getDataString());
    }

    @Test
    public void builtInItemsDoTheirFunction() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list replaces any items left from earlier settings, so only built-in entries
        // can appear.
        MttApi.setMoreItem(new ArrayList<ExtendItem>());
        // All seven flags are on, and orientation 1 is portrait.
        MttApi.setDefaultFunc(true, true, true, true, true, true, true, 1);
        MttApi.loadUrlInLiteMbWnd(game, "http://page.example");
        ThrdCallActivity window = Robolectric.buildActivity(ThrdCallActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Only the four system functions appear, in SYSTEM_FUNCS order; favourite, screenshot and
        // fit-screen are left out even when their flags are on.
        assertEquals("[分享, 复制链接, 分享到QQ, 用浏览器打开]", labels(openMenu(window)));

        Intent chooser = clickMenuItem(window, 0);
        // Share wraps a plain-text send in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://page.example", send.getStringExtra(Intent.EXTRA_TEXT));

        // Copy link starts no activity; its only effects are the clipboard contents and the toast.
        assertNull(clickMenuItem(window, 1));
        ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://page.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // The third entry sends the text straight to the fixed package, and the fourth views the
        // page URL.
        assertEquals("com.tencent.mobileqq", clickMenuItem(window, 2).getPackage());
        assertEquals("http://page.example", clickMenuItem(window, 3).getDataString());
    }

    private static int bitmapWidth(View view) {
        // getCurrent picks the drawable for the view's present state, so its width shows which
        // theme bitmap is on screen.
        return view.getBackground().getCurrent().getIntrinsicWidth();
    }

    @Test
    public void themeFromAssetsDressesTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        // A prefix with no asset files behind it leaves the layout backgrounds in place.
        GamePortalApi.setTheme(context, "missing/");
        View back = openPortalWindow().get().findViewById(R.id.return_app);
        assertEquals(R.drawable.thrdcall_titlebar_btn_back_bkg, shadowOf(back.getBackground()).getCreatedFromResId());

        GamePortalApi.setTheme(context, "theme/");
        ThrdCallActivity window = openPortalWindow().get();
        // Each themed view shows the normal bitmap loaded from the theme assets, and the bitmaps
        // are told apart by intrinsic width.
        assertEquals(20, bitmapWidth(window.findViewById(R.id.titlebar)));
        assertEquals(21, bitmapWidth(window.findViewById(R.id.more)));
        assertEquals(23, bitmapWidth(window.findViewById(R.id.return_app)));
        assertEquals(25, bitmapWidth(window.findViewById(R.id.toolbar)));
        assertEquals("更多", ((Button) window.findViewById(R.id.more)).getText().toString());
        assertEquals("返回游戏", ((Button) window.findViewById(R.id.return_app)).getText().toString());
        // Pressing switches the state list to the pressed bitmap, which applyTheme added first.
        window.findViewById(R.id.return_app).setPressed(true);
        assertEquals(24, bitmapWidth(window.findViewById(R.id.return_app)));
    }
}
