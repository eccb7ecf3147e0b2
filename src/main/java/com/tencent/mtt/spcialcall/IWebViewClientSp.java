/*
 * Lets a menu dialog ask the hosting page for its URL, title, snapshot, extra items and enabled
 * built-in functions.
 */
package com.tencent.mtt.spcialcall;

import com.tencent.mtt.spcialcall.sdk.ExtendItem;

import java.util.ArrayList;

/**
 * 页面控制器：菜单从这里取当前页面和请求的信息
 */
public interface IWebViewClientSp {

    String getPageUrl();

    String getPageTitle();

    /** 当前页面快照文件的路径 */
    String getSnapshotPath();

    ArrayList<ExtendItem> getMoreItems();

    /** 分享、收藏、截屏、适应屏幕、复制链接、分享到QQ、用浏览器打开 */
    boolean[] getDefaultFunc();
}
