// Stand-in for the WeChat SDK: makes the API; WeChat's side is played through the public statics.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String EXTRA_CODE = "wxapi_code";
	public static final String EXTRA_ERR_CODE = "wxapi_err_code";
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				registered = true;
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!registered) {
					return false;
				}
				lastReq = req;
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_CODE) && !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				// Always a sign-in response, even after a share; WeChat answers a share with
				// SendMessageToWX.Resp.
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.code = intent.getStringExtra(EXTRA_CODE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
