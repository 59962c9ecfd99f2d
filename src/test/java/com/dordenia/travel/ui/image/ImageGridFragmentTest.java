/*
 * Tests the photo wall fragment on a user's own wall and the public wall. It also provides helpers
 * that the pager and publish tests reuse: user uploads posts for a new user id and logs in as it,
 * wall opens SimpleImageActivity and waits until photos or the empty view show, photo reads a
 * loaded item's text, post builds the upload parameters, picture writes a JPEG and read fetches a
 * URL's bytes. Tests clear the stored user id at the end so that later tests start logged out.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.PictureRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageGridFragmentTest extends ServerTestBase {

	@Test
	public void ownWallSelectModeSharesTheSelectedAndDeletesThem() throws Exception {
		// Arguments come in pairs of mood and status; the later post, "晚", is listed first.
		user("早", "1", "晚", "1");
		SimpleImageActivity wall = wall(false);
		assertEquals("晚", photo(wall, 0));
		GridView grid = (GridView) wall.findViewById(R.id.grid);
		View select = wall.findViewById(R.id.select_pic);
		View bar = wall.findViewById(R.id.bottom_layout);
		View first = grid.getChildAt(0);
		// Select mode is on, so a tap marks a cell and shows the bottom bar.
		select.performClick();
		grid.performItemClick(first, 0, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.select_item).getVisibility());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// a cell scrolled out and back, or handed on to another photo, shows that photo's mark
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.select_item).getVisibility());
		// The same view handed to position 1, which is not selected, must hide the mark again.
		grid.getAdapter().getView(1, cell, grid);
		assertEquals(View.GONE, cell.findViewById(R.id.select_item).getVisibility());
		// Tapping the selected cell again unselects it, and the bar hides once nothing is
		// selected.
		grid.performItemClick(first, 0, 0);
		assertEquals(View.GONE, first.findViewById(R.id.select_item).getVisibility());
		assertEquals(View.GONE, bar.getVisibility());

		grid.performItemClick(first, 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Cleared so that the wait below sees only the request this share sends.
		WXAPIFactory.lastReq = null;
		wall.findViewById(R.id.share_photo).performClick();
		idleUntil(() -> WXAPIFactory.lastReq != null);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The share goes to the timeline as a web page whose content holds both selected posts.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		String page = new String(read(req.message.mediaObject.webpageUrl), "UTF-8");
		assertTrue(page.contains("早") && page.contains("晚"));
		// Unselects the second cell, leaving only "晚" to delete.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		wall.findViewById(R.id.delete_photo).performClick();
		idleUntil(() -> grid.getCount() == 1);
		assertEquals("早", photo(wall, 0));
		assertTrue(ImageGridFragment.selectedPhoto.isEmpty());
		assertEquals(View.GONE, bar.getVisibility());
		// myStart is set to 0 before reading, so the wall is listed again from its first item.
		PictureRequest.myStart = 0;
		// Reading the wall back from the server confirms the deletion happened there and not only
		// in the grid.
		assertEquals("早", PictureRequest.getMyPhotoWall().get(0).content);

		// Leaving select mode clears the selection and hides the bar; the second click turns
		// select mode on again.
		select.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(ImageGridFragment.selectedPhoto.isEmpty());
		select.performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		wall.findViewById(R.id.delete_photo).performClick();
		// Deleting the last photo shows the no_content view.
		idleUntil(() -> wall.findViewById(R.id.no_content).isShown());
		assertEquals(0, grid.getCount());
		PictureRequest.myStart = 0;
		assertTrue(PictureRequest.getMyPhotoWall().isEmpty());
		SharePreferenceUtil.setUserId("");
	}

	@Test
	public void theFlagPicksTheWallAndAnEmptyOneShowsAPicture() throws Exception {
		// The status "2" post appears on the public wall and the status "1" post does not, while
		// the own wall lists both.
		user("私", "1", "公", "2");
		SimpleImageActivity own = wall(false);
		assertEquals(2, ((GridView) own.findViewById(R.id.grid)).getCount());

		SimpleImageActivity pub = wall(true);
		assertEquals("公", photo(pub, 0));
		for (int i = 0; i < ((GridView) pub.findViewById(R.id.grid)).getCount(); i++) {
			assertFalse("私".equals(photo(pub, i)));
		}

		// A user with no posts gets an empty own wall, which shows no_content.
		user();
		SimpleImageActivity empty = wall(false);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_content).getVisibility());
		SharePreferenceUtil.setUserId("");
	}

	static String user(String... posts) {
		// The nanoTime suffix makes each id new, so posts from earlier tests or runs never appear.
		String user = "u_wall" + System.nanoTime();
		for (int i = 0; i < posts.length; i += 2) {
			// Posts are read in pairs; an odd number of arguments throws
			// ArrayIndexOutOfBoundsException at posts[i + 1].
			PictureRequest.upLoadPhoto(post(user, posts[i], posts[i + 1]));
		}
		SharePreferenceUtil.setUserId(user);
		return user;
	}

	public static SimpleImageActivity wall(boolean isPublic) throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleImageActivity.goPhotoWall(from, isPublic);
		SimpleImageActivity wall = Robolectric.buildActivity(SimpleImageActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) wall.findViewById(R.id.grid);
		// Waiting for either condition covers walls that have photos and walls that are empty.
		idleUntil(() -> grid.getChildCount() > 0 || wall.findViewById(R.id.no_content).isShown());
		return wall;
	}

	static String photo(SimpleImageActivity wall, int i) {
		// The wall fragment sits in android.R.id.content.
		return ((ImageGridFragment) wall.getSupportFragmentManager()
				.findFragmentById(android.R.id.content)).photoWall.get(i).content;
	}

	public static List<NameValuePair> post(String user, String mood, String status, File... pictures) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user));
		params.add(new BasicNameValuePair("mood", mood));
		params.add(new BasicNameValuePair("status", status));
		for (File picture : pictures) {
			// Every picture uses the same key, "view_photo1".
			params.add(new BasicNameValuePair("view_photo1", picture.getPath()));
		}
		return params;
	}

	static File picture(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		// The width and height are chosen by the caller, so tests can tell pictures apart by width
		// after a round trip.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// InputStream.readAllBytes needs Java 9 or later.
			return in.readAllBytes();
		}
	}
}
