/*
 * Follows the user from the post screen to the nearby-place list and back. The tapped name must be
 * stored as the share location, the list must close, and the post screen must show the name once
 * it resumes.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.ui.image.PublishPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest extends ServerTestBase {

	@Test
	public void theTappedNearbyNameIsStoredAndShowsInThePost() throws Exception {
		// A user id is stored and the share location emptied before the post screen is built.
		SharePreferenceUtil.setUserId("u_place");
		SharePreferenceUtil.setShareLocation("");
		MyApplication.getInstance().mLocation = new BDLocation(30.2420, 120.1500, 10, "");
		ActivityController<PublishPhoto> post = Robolectric.buildActivity(PublishPhoto.class).setup();
		post.get().findViewById(R.id.location_layout).performClick();

		LocationActivity places = Robolectric.buildActivity(LocationActivity.class,
				shadowOf(post.get()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) places.findViewById(R.id.location_list);
		// The adapter is set only once the nearby places arrive from the server.
		idleUntil(() -> list.getAdapter() != null);
		// Position 1 is expected to hold 灵隐寺.
		list.performItemClick(null, 1, 1);
		assertEquals("灵隐寺", SharePreferenceUtil.getShareLocation());
		assertTrue(places.isFinishing());

		// The stored name must show on the post screen after a pause and resume.
		post.pause().resume();
		assertEquals("灵隐寺", ((TextView) post.get().findViewById(R.id.location_text)).getText().toString());
		// Cleared so that later tests start without a logged-in user.
		SharePreferenceUtil.setUserId("");
	}
}
