package com.dordenia.travel.util;

import android.content.Context;
import android.text.TextUtils;

import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.wxapi.WXEntryActivity;

/**
 * Whether someone is logged in.
 */
public class UserUtil {

	/**
	 * Logged in means a non-empty stored user id. When unset, the id reads as "".
	 */
	public static boolean isUserLogin() {
		return !TextUtils.isEmpty(SharePreferenceUtil.getUserId());
	}

	/**
	 * When nobody is, also asks to log in through WeChat.
	 */
	public static boolean isUserLogin(Context context) {
		// When logged out, this shows a toast and starts WXEntryActivity, which sends the WeChat
		// auth request.
		if (isUserLogin()) {
			return true;
		}
		RemindUtil.makeToast(context, "请先登录");
		WXEntryActivity.startMyActivity(context);
		return false;
	}
}
