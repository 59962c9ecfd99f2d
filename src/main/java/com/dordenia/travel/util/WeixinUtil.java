/*
 * Builds the WeChat API handle from APP_ID and shares a web page either to a chat or to the
 * timeline. Both share methods build the same page message and differ only in the scene.
 */
package com.dordenia.travel.util;

import com.dordenia.travel.contentvalue.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinUtil {
	public static final String APP_ID = "YOUR_WEIXIN_APPID";

	public static IWXAPI getApi() {
		// A new handle is created and registered on every call; WXEntryActivity also takes its
		// handle from here.
		IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), APP_ID);
		api.registerApp(APP_ID);
		return api;
	}

	public static void shareToFriend(String url, String title, String description) {
		share(url, title, description, SendMessageToWX.Req.WXSceneSession);
	}

	public static void shareToTimeLine(String url, String title, String description) {
		share(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void share(String url, String title, String description, int scene) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time is appended so each request gets its own transaction string.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		getApi().sendReq(req);
	}
}
