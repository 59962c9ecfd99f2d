/*
 * Walks the user tab through a WeChat login and logout. With no stored user, my_photo shows a "log
 * in first" toast and starts nothing. The login click starts WXEntryActivity: built once with that
 * intent, it finishes at once after sending a SendAuth request, and built again with a code, it
 * finishes after the exchange. After the launcher resumes, the name, button label and picture show
 * the user, and the photo, footprint and invite entries act. A second login click logs out at
 * once.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.ui.PathActivity;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends ServerTestBase {

	@Test
	public void weixinLoginShowsTheUserAndLogoutClearsIt() throws Exception {
		SharePreferenceUtil.setUserId("");
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = launcher.get();
		activity.findViewById(R.id.user).performClick();
		activity.findViewById(R.id.my_photo).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		TextView login = (TextView) activity.findViewById(R.id.login);
		login.performClick();
		Intent wx = shadowOf(activity).getNextStartedActivity();
		// The launcher is paused while WXEntryActivity runs and resumed after it finishes, as when
		// the WeChat screen covers it; the user fields are checked only after resume.
		launcher.pause();
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().isFinishing());
		assertTrue(WXAPIFactory.lastReq instanceof SendAuth.Req);
		// A copy of the login intent plus a code plays WeChat's reply; the code exchange completes
		// off the main thread, so finishing is waited for.
		final WXEntryActivity answered = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(wx).putExtra(WXAPIFactory.EXTRA_CODE, "code_xiaoming")).setup().get();
		idleUntil(() -> answered.isFinishing());
		launcher.resume();
		// Any dialog shown during the login must be closed by the time the launcher resumes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("u_xiaoming", SharePreferenceUtil.getUserId());
		assertEquals("旅行者小明", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
		assertEquals("退出登录", login.getText().toString());
		final ImageView pic = (ImageView) activity.findViewById(R.id.user_pic);
		// The picture arrives asynchronously, so it is waited for before the logout can check that
		// it is cleared.
		idleUntil(() -> pic.getDrawable() != null);

		// isPublic is set to true first, so the check after the click shows that opening one's own
		// photos resets it to false.
		MyApplication.getInstance().isPublic = true;
		activity.findViewById(R.id.my_photo).performClick();
		assertEquals(SimpleImageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MyApplication.getInstance().isPublic);
		activity.findViewById(R.id.my_foot).performClick();
		assertEquals(PathActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.invite_friend).performClick();
		// Invite sends a web page to a WeChat chat (WXSceneSession) rather than to the timeline,
		// and its URL is checked.
		SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
		assertEquals("http://app-download.example/m/download/app",
				((WXWebpageObject) share.message.mediaObject).webpageUrl);

		// The same view now acts as logout; it takes effect at once, with no idling, clearing the
		// id, name and picture and restoring the login label.
		login.performClick();
		assertEquals("", SharePreferenceUtil.getUserId());
		assertEquals("微信登录", login.getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
		assertNull(pic.getDrawable());
	}
}
