/*
 * Runs WeChat login in two passes of the same activity. When the app starts it, the intent holds
 * no WeChat answer, so it sends an auth request and finishes. When WeChat starts it again, onResp
 * gets the result and, on success, trades the code for an access token and then fetches the user's
 * profile. The token, id, name and picture are then saved in SharePreferenceUtil. Each failure
 * along the way shows a toast and finishes; success finishes after saving.
 */
package com.dordenia.travel.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.dordenia.travel.R;
import com.dordenia.travel.bean.WeiXinInfo;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.TLog;
import com.dordenia.travel.util.WeixinUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * WeChat login: sends the auth request, and on WeChat's answer fetches the token and the user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Sent together with the app id and the code to the token endpoint.
	 */
	private static final String APP_SECRET = "YOUR_WEIXIN_SECRET";
	private static final String WEIXIN_API = "http://api.weixin.qq.com/sns/";
	private IWXAPI api;

	public static void startMyActivity(Context context) {
		context.startActivity(new Intent(context, WXEntryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WeixinUtil.getApi();
		// handleIntent returns false when the intent is not an answer from WeChat, which is the
		// case after startMyActivity.
		if (!api.handleIntent(getIntent(), this)) {
			SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo requests the scope that lets the token read the profile in
			// getUserInfo.
			req.scope = "snsapi_userinfo";
			req.state = "travel_login";
			api.sendReq(req);
			// WeChat's answer starts this activity again.
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only ERR_OK returns without finishing, so the activity stays open until the token
			// and profile requests end. The cast assumes the answer belongs to the auth request
			// sent in onCreate.
			getToken(((SendAuth.Resp) resp).code);
			return;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			RemindUtil.makeToast(R.string.errcode_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			RemindUtil.makeToast(R.string.errcode_deny);
			break;
		default:
			RemindUtil.makeToast(R.string.errcode_unknown);
			break;
		}
		finish();
	}

	private void getToken(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", WeixinUtil.APP_ID);
		params.put("secret", APP_SECRET);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		// The answer must carry access_token and openid. If either is missing, getString throws,
		// and WeixinCallback treats that as a failure.
		MyVolley.getInstance().volleyGet(WEIXIN_API + "oauth2/access_token", params,
				new WeixinCallback() {
					@Override
					void onAnswer(JSONObject json) throws JSONException {
						getUserInfo(json.getString("access_token"), json.getString("openid"));
					}
				}, null);
	}

	private void getUserInfo(final String token, String openId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("openid", openId);
		// token is final because the anonymous callback saves it only once the profile arrives.
		MyVolley.getInstance().volleyGet(WEIXIN_API + "userinfo", params, new WeixinCallback() {
			@Override
			void onAnswer(JSONObject json) {
				WeiXinInfo info = new WeiXinInfo();
				info.userInfo = json;
				SharePreferenceUtil.setWeixinToken(token);
				// A non-empty user id is what UserUtil.isUserLogin checks, so this line is what
				// logs the user in.
				SharePreferenceUtil.setUserId(info.getUserID());
				SharePreferenceUtil.setUserName(info.getUserName());
				SharePreferenceUtil.setUserPic(info.getUserHeadImage());
				RemindUtil.makeToast(R.string.errcode_success);
				finish();
			}
		}, null);
	}

	/** An answer with "errcode" is WeChat refusing the code or the token. */
	private abstract class WeixinCallback implements MyVolley.ResultCallback {
		/**
		 * Runs only for a parsed answer without errcode, and may throw JSONException to mark the
		 * answer as bad.
		 */
		abstract void onAnswer(JSONObject json) throws JSONException;

		@Override
		public void onSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				if (!json.has("errcode")) {
					onAnswer(json);
					return;
				}
			} catch (JSONException e) {
				TLog.e(e);
			}
			// Reached for an errcode answer or any JSON error, and reported like a network
			// failure, with a null error.
			onFailed(null);
		}

		@Override
		public void onFailed(VolleyError error) {
			RemindUtil.makeToast("登录失败");
			finish();
		}
	}
}
