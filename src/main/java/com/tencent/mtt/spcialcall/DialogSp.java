/*
 * Base for the menu dialog of the lightweight browser window: it gathers menu entries from the
 * page controller and carries out what a tapped entry asks for. Subclasses fill mMoreItems with
 * addExtendItems and addSystemItems, show the entries, and pass a tapped view, whose tag holds its
 * ExtendItem, to onExtendItemOnClick. An entry that names a component is answered by starting that
 * component with the page URL, title and, if asked, a snapshot path. Other entries are matched by
 * id against the built-in functions and handled with system intents, the clipboard and a toast.
 */
package com.tencent.mtt.spcialcall;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tencent.mtt.common.utils.MttResources;
import com.tencent.mtt.spcialcall.sdk.ExtendItem;
import com.tencent.mtt.spcialcall.sdk.MttApi;

import java.util.ArrayList;

/**
 * 轻量浏览器窗口里弹出的菜单的基类
 */
public abstract class DialogSp extends Dialog {

    /** 内置功能的名字，顺序同 MttApi.setDefaultFunc */
    private static final String[] FUNC_NAMES = { "thrdcall_share", "thrdcall_fav", "thrdcall_ss",
            "thrdcall_fitscreen", "thrdcall_copylink", "thrdcall_share_qq", "thrdcall_openbrowser" };
    /**
     * These values index both FUNC_NAMES and the flag array from getDefaultFunc, and they serve as
     * the ExtendItem id of the matching built-in entry.
     */
    private static final int FUNC_SHARE = 0;
    private static final int FUNC_COPYLINK = 4;
    private static final int FUNC_SHARE_QQ = 5;
    private static final int FUNC_OPENBROWSER = 6;
    /** 系统能完成的内置功能；收藏、截屏、适应屏幕只有浏览器应用能做 */
    private static final int[] SYSTEM_FUNCS = { FUNC_SHARE, FUNC_COPYLINK, FUNC_SHARE_QQ, FUNC_OPENBROWSER };

    protected Resources mRes;
    /**
     * Entries in display order; both add methods append without clearing, so each call adds its
     * entries again.
     */
    protected ArrayList<ExtendItem> mMoreItems = new ArrayList<ExtendItem>();
    /**
     * Supplies page data and the item lists; either list it returns may be null.
     */
    protected IWebViewClientSp mPageController;

    public DialogSp(Context context, IWebViewClientSp pageController) {
        super(context);
        mRes = context.getResources();
        mPageController = pageController;
    }

    protected void addExtendItems() {
        // The caller's items are appended as given; a null list adds nothing.
        ArrayList<ExtendItem> items = mPageController.getMoreItems();
        if (items != null) {
            mMoreItems.addAll(items);
        }
    }

    protected void addSystemItems() {
        // One entry is added for each system function whose flag is on, in SYSTEM_FUNCS order,
        // labelled with the string named in FUNC_NAMES. For example, flags with only index 4 true
        // add a single entry with id 4 and the copylink label; a null flag array adds nothing.
        boolean[] funcs = mPageController.getDefaultFunc();
        for (int func : SYSTEM_FUNCS) {
            if (funcs != null && funcs[func]) {
                mMoreItems.add(new ExtendItem(func, mRes.getString(MttResources.getStringId(FUNC_NAMES[func]))));
            }
        }
    }

    protected void onExtendItemOnClick(View v) {
        // The tapped view's tag must hold the ExtendItem for that row.
        ExtendItem item = (ExtendItem) v.getTag();
        Context context = getContext();
        String url = mPageController.getPageUrl();
        // A component name marks a caller-supplied entry: the answer goes to that component and
        // the built-in switch is skipped, even when the id equals a built-in index.
        if (item.getComponentName() != null) {
            Intent rsp = new Intent();
            rsp.setComponent(item.getComponentName());
            rsp.putExtra(MttApi.RSP_ID, item.getID());
            rsp.putExtra(MttApi.RSP_CONTENT, url);
            rsp.putExtra(MttApi.RSP_TITLE, mPageController.getPageTitle());
            // The snapshot path is fetched only for entries that ask for it.
            if (item.isNeedSnapshot()) {
                rsp.putExtra(MttApi.RSP_IMAGE_PATH, mPageController.getSnapshotPath());
            }
            context.startActivity(rsp);
            return;
        }
        switch (item.getID()) {
            case FUNC_SHARE:
                // The chooser lets the user pick any app that accepts plain text, and it is titled
                // with the entry's label.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
                context.startActivity(Intent.createChooser(share, item.getLabel()));
                break;
            case FUNC_SHARE_QQ:
                // The same plain-text send, but it goes straight to one fixed package with no
                // chooser.
                context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .setPackage("com.tencent.mobileqq").putExtra(Intent.EXTRA_TEXT, url));
                break;
            case FUNC_COPYLINK:
                // The URL is copied with the entry's label as the clip label, then a toast
                // confirms it.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(item.getLabel(), url));
                Toast.makeText(context, MttResources.getStringId("thrdcall_copy_sucsess"), Toast.LENGTH_SHORT).show();
                break;
            case FUNC_OPENBROWSER:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            // Ids with no case here start nothing.
            default:
                break;
        }
    }

    public abstract void layoutWindow();

    /**
     * ThrdCallActivity passes the bottom edge of its title bar, so the menu drops just below it.
     */
    public abstract void setY(int y);

    public abstract boolean switchTheme();
}
