/*
 * Launches DetailActivity the way the app does and checks what it shows for a known place id and
 * for an unknown one. It also checks that the play button starts the guide and that the return
 * button closes the screen.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends ServerTestBase {

	/**
	 * The place is chosen through the application's mCurrentPlaceId. startDetailActivity is called
	 * from a plain activity, and the intent it started is used to build DetailActivity and run it
	 * up to resumed.
	 */
	private DetailActivity start(String placeId) {
		MyApplication.getInstance().mCurrentPlaceId = placeId;
		Activity from = Robolectric.buildActivity(Activity.class).create().get();
		DetailActivity.startDetailActivity(from);
		return Robolectric.buildActivity(DetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Assumes the image view holds a BitmapDrawable.
	 */
	private static Bitmap picture(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void showsTheCurrentPlaceAndItsPlayButtonOpensTheGuide() throws Exception {
		DetailActivity activity = start("3");
		final ImageView image = (ImageView) activity.findViewById(R.id.detail_image);
		// The image file the server sends for place 3, decoded so it can be compared pixel by
		// pixel with sameAs.
		final Bitmap served = BitmapFactory.decodeFile("stubs/server/data/imgs/qiandaohu.png");
		// The picture arrives in the background, so the test waits until the shown bitmap matches.
		idleUntil(() -> picture(image).sameAs(served));
		assertEquals("3", MyApplication.getInstance().mDetailData.optString("id"));
		assertEquals("千岛湖", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.detail_content)).getText().toString()
				.startsWith("千岛湖是新安江水库"));

		activity.findViewById(R.id.detail_play).performClick();
		assertEquals(ViewGuidActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.bt_return).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUnknownPlaceIsToldAndNotKept() throws Exception {
		DetailActivity activity = start("99");
		// The error toast comes only after the failed load, so the test waits for it. The failure
		// must leave mDetailData null and the title empty.
		idleUntil(() -> "景区信息加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MyApplication.getInstance().mDetailData);
		assertEquals("", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
	}
}
