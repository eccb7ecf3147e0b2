/*
 * An activity that shows a URL in a WebView framed by a title bar and a toolbar, set up entirely
 * from the extras of the intent that starts it. onCreate resolves its layout and views by name
 * through MttResources and wires the five buttons to onClick. It then applies any theme items to
 * the bars, and finally either restores the saved WebView state or loads the requested URL. The
 * activity also serves as the IWebViewClientSp for its menu dialog, answering from the live
 * WebView and from the starting intent.
 */
package com.tencent.mtt.spcialcall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.mtt.common.utils.MttResources;
import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 应用内的轻量浏览器窗口：标题栏（返回、更多）、网页、工具栏（后退、前进、刷新）
 */
public class ThrdCallActivity extends Activity implements IWebViewClientSp, View.OnClickListener {

    private WebView mWebView;
    private View mTitleBar;
    /**
     * Read from the intent in onCreate, this flag decides both whether state is saved and whether
     * saved state is used; with it off, a recreated window loads the original URL again.
     */
    private boolean mRestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the getLayoutId and getViewId calls below, which read the stored
        // context.
        MttResources.init(this);
        Intent intent = getIntent();
        // The orientation is left unspecified when the caller sent none.
        setRequestedOrientation(intent.getIntExtra(MttApi.EXTRA_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        setContentView(MttResources.getLayoutId("thrdcall_window"));
        mTitleBar = findView("titlebar");
        // Each of these names must resolve to a view in the layout, because the listener is set
        // with no null check.
        for (String name : new String[] { "return_app", "more", "back", "forward", "refresh" }) {
            findView(name).setOnClickListener(this);
        }
        // Themes are applied after the views are found and before the page loads; a null list
        // leaves the layout's own backgrounds.
        ArrayList<ExtendItem> themes = intent.getParcelableArrayListExtra(MttApi.EXTRA_THEMES);
        if (themes != null) {
            for (ExtendItem item : themes) {
                applyTheme(item);
            }
        }

        mWebView = (WebView) findView("webview");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mRestore = intent.getBooleanExtra(MttApi.EXTRA_RESTORE, false);
        // State is restored only when restore was requested and the system passed a bundle, so a
        // first launch still loads the URL.
        if (mRestore && savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(intent.getStringExtra(MttApi.EXTRA_URL));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRestore) {
            mWebView.saveState(outState);
        }
    }

    private View findView(String name) {
        // Returns null when the name has no id or the view is not in the current layout.
        return findViewById(MttResources.getViewId(name));
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against names resolved at click time; a view matching none of the five
        // is ignored.
        int id = v.getId();
        if (id == MttResources.getViewId("return_app")) {
            finish();
        } else if (id == MttResources.getViewId("more")) {
            // A new menu is built on each tap, so it reflects the current page; this activity is
            // both its context and its page controller.
            MoreDialogPopMenu menu = new MoreDialogPopMenu(this, this);
            menu.setY(mTitleBar.getBottom());
            menu.show();
        } else if (id == MttResources.getViewId("back")) {
            mWebView.goBack();
        } else if (id == MttResources.getViewId("forward")) {
            mWebView.goForward();
        } else if (id == MttResources.getViewId("refresh")) {
            mWebView.reload();
        }
    }

    /** 主题项：0 标题栏背景，1 返回按钮，2 更多按钮，10 工具栏背景 */
    private void applyTheme(ExtendItem item) {
        View view;
        // The item id picks the target view: 0 is the title bar, 1 is return_app, 2 is more and 10
        // is the toolbar. Any other id returns at once, so that item's label is not applied
        // either.
        switch (item.getID()) {
            case 0:
                view = mTitleBar;
                break;
            case 1:
                view = findView("return_app");
                break;
            case 2:
                view = findView("more");
                break;
            case 10:
                view = findView("toolbar");
                break;
            default:
                return;
        }
        // A resource name in another installed package takes precedence over bitmaps carried
        // inside the item.
        if (item.getResName() != null) {
            try {
                // If the package or resource cannot be found, the exception is printed and the
                // view keeps its background, but the label step below still runs.
                Resources res = createPackageContext(item.getThemePackage(), 0).getResources();
                view.setBackgroundDrawable(res.getDrawable(
                        res.getIdentifier(item.getResName(), item.getResType(), item.getThemePackage())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getNormal() != null) {
            // The pressed state must be added first because a StateListDrawable uses the first
            // matching entry, and the empty state set added next matches every state.
            StateListDrawable drawable = new StateListDrawable();
            if (item.getPressed() != null) {
                drawable.addState(new int[] { android.R.attr.state_pressed },
                        toDrawable(item.getPressed(), item.getNinePatchChunk()));
            }
            // The normal and pressed bitmaps share one nine-patch chunk.
            drawable.addState(new int[0], toDrawable(item.getNormal(), item.getNinePatchChunk()));
            view.setBackgroundDrawable(drawable);
        }
        // A label is set only when the target view is a TextView.
        if (item.getLabel() != null && view instanceof TextView) {
            ((TextView) view).setText(item.getLabel());
        }
    }

    private Drawable toDrawable(Bitmap bitmap, byte[] chunk) {
        // The chunk is used only if the platform accepts it as a nine-patch chunk; otherwise the
        // bitmap is drawn as a plain bitmap.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The padding rectangle is empty, so this drawable gives the view no padding.
            return new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public String getPageUrl() {
        return mWebView.getUrl();
    }

    @Override
    public String getPageTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getSnapshotPath() {
        // Every call writes the same cache file, so each snapshot replaces the previous one.
        File file = new File(getCacheDir(), "snapshot.png");
        // Both sides are at least 1 because createBitmap rejects a zero dimension; a WebView that
        // is not yet laid out reports 0×0 and gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mWebView.getWidth()), Math.max(1, mWebView.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Renders the WebView as it currently looks into the bitmap.
        mWebView.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write returns null, and DialogSp passes that on as the image path.
            return null;
        }
        return file.getPath();
    }

    @Override
    public ArrayList<ExtendItem> getMoreItems() {
        return getIntent().getParcelableArrayListExtra(MttApi.EXTRA_MORE_ITEMS);
    }

    @Override
    public boolean[] getDefaultFunc() {
        // Returns null if the caller sent no flags, in which case DialogSp adds no built-in
        // entries.
        return getIntent().getBooleanArrayExtra(MttApi.EXTRA_DEFAULT_FUNC);
    }
}
