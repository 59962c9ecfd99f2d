/*
 * Wraps a JSON user profile and reads three of its fields through the constant key names. The
 * object starts empty, and optString returns an empty string for a missing key, so each getter
 * gives "" until the matching key is put in.
 */
package com.dordenia.travel.bean;

import org.json.JSONObject;

public class WeiXinInfo {
	public static final String SEX       = "sex";
	public static final String COUNTRY   = "country";
	public static final String CITY      = "city";
	public static final String PROVINCE  = "province";
	public static final String NICKNAME  = "nickname";
	public static final String HEADIMGURL  = "headimgurl";
	public static final String UNIONID  = "unionid";

	/**
	 * Callers fill this object directly; the getters only read from it.
	 */
	public JSONObject    userInfo = new JSONObject();

	public String getUserName(){
		return userInfo.optString(NICKNAME);
	}
	public String getUserHeadImage(){
		return userInfo.optString(HEADIMGURL);
	}
	public String getUserID(){
		return userInfo.optString(UNIONID);
	}
}
