/*
 * Uploads 13 photos and checks that the photo tab loads them 12 at a time and fetches the rest on
 * scrolling near the end. Index 12 holds 第0张, the first upload, so the wall lists the newest
 * first. Clicking item 3 opens the image pager at position 3, sharing the tab's own list. take_pic
 * opens PublishPhoto. Each of the two runs uses a fresh launcher with no stored user.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.PictureRequest;
import com.dordenia.travel.ui.image.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest extends ServerTestBase {

	@Test
	public void photoTabPagesNearTheEndAndOpensPagerAndPost() throws Exception {
		for (int i = 0; i < 13; i++) {
			PictureRequest.upLoadPhoto(ImageGridFragmentTest.post("u_tab", "第" + i + "张", "2"));
		}
		// a second launcher pages as well, also after the own wall was opened
		for (int run = 0; run < 2; run++) {
			SharePreferenceUtil.setUserId("");
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			activity.findViewById(R.id.view).performClick();
			CustomViewPager pages = (CustomViewPager) activity.findViewById(R.id.vp);
			PhotoFragment tab = (PhotoFragment) ((MainActivity.ViewPagerAdapter) pages.getAdapter()).getItem(1);
			GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
			// The first page holds 12 of the 13 photos; the scroll below must bring the 13th.
			idleUntil(() -> grid.getCount() == 12);
			ImageGridFragmentTest.wall(false);
			grid.scrollListBy(2000);
			idleUntil(() -> grid.getCount() > 12);
			assertEquals("第0张", tab.photoWall.get(12).content);

			// assertSame below shows that the pager receives the tab's list object itself, so the
			// two share one wall.
			grid.performItemClick(null, 3, 3);
			Intent pager = shadowOf(activity).getNextStartedActivity();
			assertEquals(SimpleImageActivity.class.getName(), pager.getComponent().getClassName());
			String key = "com.nostra13.example.universalimageloader.";
			assertEquals(ImagePagerFragment.INDEX, pager.getIntExtra(key + "FRAGMENT_INDEX", 0));
			assertEquals(3, pager.getIntExtra(key + "IMAGE_POSITION", 0));
			assertSame(tab.photoWall, ImagePagerFragment.photoWall);
			tab.getView().findViewById(R.id.take_pic).performClick();
			assertEquals(PublishPhoto.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
