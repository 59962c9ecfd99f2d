/*
 * Static accessors over one private SharedPreferences file, loaded once when the class is first
 * used. Each setter opens an editor, writes one key and commits it synchronously, so the value is
 * stored when the call returns. Each getter supplies a default when the key is absent. The values
 * cover a login token, user profile strings, a first-launch flag, the last request time, a
 * path-update flag and per-name download flags.
 */
package com.dordenia.travel.contentvalue;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharePreferenceUtil {
	public final static String SHAREDPREFERENCES_NAME = "qingcong";
	public final static String LATEST_REQUEST_TIME = "time";
	public final static String USERNAME = "user_name";
	public final static String USERPIC = "user_pic";
	public final static String USERID = "user_id";
	public final static String SHARE_LOCATION = "share_location";
	public final static String WEIBO = "weibo";
	public final static String WEIBO_QQ = "qq";
	public final static String WEIXIN_TOKEN = "weixin_token";
	private final static String ISFIRST = "is_first";
	public final static String IS_UPDATE_PATH = "is_need_update_path";
	public final static String IS_DOWN_FINSH = "is_down_finsh_";

	/**
	 * Set when the class loads, so MyApplication.getInstance() must already return a usable
	 * context before any member here is touched.
	 */
	static SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);

	public static void setWeixinToken(String token) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(WEIXIN_TOKEN, token);
		editor.commit();
	}

	public static String getWeixinToken() {
		return preferences.getString(WEIXIN_TOKEN, "");
	}

	public static boolean isFirstLogin() {
		// Defaults to true, so a fresh install reports a first login until setNotFirst has run.
		return preferences.getBoolean(ISFIRST, true);
	}

	public static void setNotFirst() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(ISFIRST, false);
		editor.commit();
	}

	public static void setRequestTime() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LATEST_REQUEST_TIME, getTimeNow());
		editor.commit();
	}

	public static String getRequestTime() {
		// With no stored time the default is the current time, so the first call returns now
		// instead of an empty string.
		return preferences.getString(LATEST_REQUEST_TIME, getTimeNow());
	}

	public static String getTimeNow() {
		// A new formatter is made per call; the pattern gives year-month-day and then 24-hour time
		// to the second, in the device's default time zone.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdfDate.format(new Date());
	}

	public static String getUserId() {
		return preferences.getString(USERID, "");
	}

	public static void setUserId(String id) {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USERID, id);
		editor.commit();
	}

	public static String getUserName() {
		return preferences.getString(USERNAME, "");
	}

	public static void setUserName(String aName) {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USERNAME, aName);
		editor.commit();
	}

	public static String getUserPic() {
		return preferences.getString(USERPIC, "");
	}

	public static void setUserPic(String aPic) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USERPIC, aPic);
		editor.commit();
	}

	public static String getShareLocation() {
		return preferences.getString(SHARE_LOCATION, "");
	}

	public static void setShareLocation(String location) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SHARE_LOCATION, location);
		editor.commit();
	}

	public static boolean isNeedUpdatePath() {
		// Defaults to true until setUpdatedPath stores false.
		return preferences.getBoolean(IS_UPDATE_PATH, true);

	}

	public static void setUpdatedPath() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(IS_UPDATE_PATH, false);
		editor.commit();
	}

	public static boolean isDownFinish(String name) {
		// The key is the prefix plus the name, so the name "beijing" uses the key
		// "is_down_finsh_beijing"; a name never set reads as false.
		return preferences.getBoolean(IS_DOWN_FINSH + name, false);

	}

	public static void setDownFinish(String name, boolean isFinish) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(IS_DOWN_FINSH + name, isFinish);
		editor.commit();
	}

}
