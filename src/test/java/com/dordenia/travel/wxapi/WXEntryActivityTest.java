/*
 * Checks three failed WeChat logins: a cancel, a denial and a code the server refuses. Each ends
 * with the activity finishing and its own toast, and none stores a user id or a token.
 */
package com.dordenia.travel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTestBase {

	/** Plays WeChat's answer: starts the activity with the stand-in's extras. */
	private static WXEntryActivity answer(int errCode, String code) {
		Intent intent = new Intent(MyApplication.getInstance(), WXEntryActivity.class);
		// A null code sends only the error extra; any other code sends only EXTRA_CODE, so
		// answer(0, "code_nobody") carries no error code.
		return Robolectric.buildActivity(WXEntryActivity.class, code == null
				? intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
				: intent.putExtra(WXAPIFactory.EXTRA_CODE, code)).setup().get();
	}

	@Test
	public void cancelDenialAndARefusedCodeAreToldAndStoreNothing() throws Exception {
		SharePreferenceUtil.setUserId("");
		SharePreferenceUtil.setWeixinToken("");
		assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
		assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());
		// Cancel and denial finish during setup, but the refused code is checked against the
		// server in the background, so finishing is waited for.
		final WXEntryActivity refused = answer(0, "code_nobody");
		idleUntil(() -> refused.isFinishing());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", SharePreferenceUtil.getUserId());
		assertEquals("", SharePreferenceUtil.getWeixinToken());
	}
}
