/*
 * Holds one menu answer, filled by MttApi.parseResponse from the extras of the answer Intent.
 */
package com.tencent.mtt.spcialcall.sdk;

/**
 * 菜单项点击后回传给调用方的应答
 */
public class RspContent {

    /**
     * -1 when the answer carried no id.
     */
    private int mId;
    private String mContent;
    private String mImagePath;
    private String mTitle;

    public RspContent(int id, String content, String imagePath, String title) {
        mId = id;
        mContent = content;
        mImagePath = imagePath;
        mTitle = title;
    }

    public int getID() {
        return mId;
    }

    /** 当前页面的url */
    public String getContent() {
        return mContent;
    }

    /**
     * Null when no snapshot path was sent.
     */
    public String getImagePath() {
        return mImagePath;
    }

    public String getTitle() {
        return mTitle;
    }
}
