/*
 * Acts as a pass-through activity: it reads the Intent it was started with, performs one action
 * and finishes. A data URL that contains "jump" is rewritten to an http(s) address and opened in a
 * browser. Otherwise a special-call response is parsed, and its ID picks between opening the
 * portal, sending a share Intent to a fixed external package, or opening the content URL in a
 * browser.
 */
package com.tencent.qqgame.gameportal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mtt.spcialcall.sdk.MttApi;
import com.tencent.mtt.spcialcall.sdk.RspContent;

import java.io.File;

public class GamePortalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before any content is set, as window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
	 
	String urlStr = getIntent().getDataString();
	if(urlStr != null && urlStr.indexOf("jump")!=-1){
	    urlStr = urlStr.replace("http//", "").replaceFirst("^jump", "http");
	    browserUrl(urlStr);
	    return;
	}

        // Intents that are not special-call responses return here without finishing the activity.
        if(!MttApi.isSpecialCallRsp(getIntent()))
            return;
            
	RspContent rspContent = MttApi.parseResponse(getIntent());
        int id = rspContent.getID();
        String content = rspContent.getContent();		
        String imagePath = rspContent.getImagePath();	
        String title = rspContent.getTitle();
        
        switch(id) {
            case GamePortalApi.ID_QQ_PORTAL:
                GamePortalApi.openUrl(this, "http://portal.example");
		finish();
                break;
            case GamePortalApi.ID_SHARE_FRIEND:
                // Passes no image path, so this share goes out as text/plain only.
                openShare("com.tencent.mm.ui.tools.ShareImgUI", content, null, title);
                break;
            case GamePortalApi.ID_SHARE_COMMUNITY:
                openShare("com.tencent.mm.ui.tools.ShareToTimeLineUI", content, imagePath, title);
                break;
	    case GamePortalApi.ID_BROWSER:
		browserUrl(content);
		break;
            default:
                break;
        }
    }
	
	/**
	 * 调用浏览器打开Url
	 * @param contentUrl
	 */
	private void browserUrl(String contentUrl){
		Uri uri = Uri.parse(contentUrl);
		String scheme = uri.getScheme();
		// Only http and https URIs are launched and anything else is dropped, but the activity
		// finishes either way.
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		finish();
	}
	
    /**
     * 调用微信分享
     * @param clsName      微信SDK Activity 名字
     * @param content      文本内容
     * @param imagePath    图片路径
     * @param title        分享标题
     */
    private void openShare(String clsName, String content, String imagePath, String title) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", clsName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareTxt = title + ": " + removeSid(content);
        intent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        if(imagePath != null){
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            // Once an image stream is attached, this replaces the text/plain type set above.
            intent.setType("image/*");
        }
        startActivity(intent);
        finish();
    }

	/**
	 * <br>功能描述 : 去掉分享url中的sid
	 * <br>输入参数 : String
	 */
	private String removeSid(String contentUrl){
		
		int index = contentUrl.indexOf("sid");
		if(index != -1){
			String sidNum = "";
			// t is the distance from the character after "sid" to the first "&", and adding 3 for
			// the length of "sid" makes the cut end at that "&". Example: "a?sid=123&b=1" gives
			// index 2 and t 4, so "sid=123" is removed, leaving "a?&b=1".
			int t = contentUrl.split("sid")[1].indexOf("&");
			if(t==-1){
				sidNum = contentUrl.substring(index, contentUrl.length());
			}else{
				sidNum =contentUrl.substring(index, index + t + 3);
			}
			// replace removes every occurrence of the cut text, not only the first one.
			contentUrl = contentUrl.replace(sidNum, "");
		}
		return contentUrl;
	}
}
