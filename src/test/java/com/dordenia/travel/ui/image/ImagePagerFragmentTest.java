/*
 * Checks that tapping a photo on the wall opens the pager on that photo and loads its large
 * picture. Two posts are uploaded with pictures 60 and then 30 pixels wide. The later one lists
 * first, so the cell tapped at position 1 is the 60-pixel picture.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.*;
import static com.dordenia.travel.ui.image.ImageGridFragmentTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.PictureRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerFragmentTest extends ServerTestBase {

	@Test
	public void aTappedPhotoOpensThePagerAtItsLargePicture() throws Exception {
		String user = user();
		// The loop runs for widths 60 and 30 and stops when width reaches 0.
		for (int width = 60; width > 0; width -= 30) {
			File file = picture(File.createTempFile("pic", ".jpg"), width, 20);
			PictureRequest.upLoadPhoto(post(user, "", "1", file));
			// The local file is deleted after the upload, so the pager can only show the picture
			// it fetches.
			file.delete();
		}
		SimpleImageActivity wall = wall(false);
		GridView grid = (GridView) wall.findViewById(R.id.grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		SimpleImageActivity big = Robolectric.buildActivity(SimpleImageActivity.class,
				shadowOf(wall).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) big.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager opens at the tapped position, 1.
		assertEquals(1, pager.getCurrentItem());
		idleUntil(() -> {
			// The page on screen is the child whose left edge equals the pager's scroll offset;
			// the order of children need not match the order of pages.
			View page = pager.getChildAt(pager.getChildAt(0).getLeft() == pager.getScrollX() ? 0 : 1);
			Drawable shown = ((ImageView) page.findViewById(R.id.image)).getDrawable();
			return shown != null && ((BitmapDrawable) shown).getBitmap().getWidth() == 60;
		});
		SharePreferenceUtil.setUserId("");
	}
}
