/*
 * Tests the publish screen: adding one picture from the camera and one from the gallery, posting
 * them with text and the public flag, refusing when logged out or when nothing is filled in, and
 * laying out the picture table. removePictures deletes what the camera path wrote under mnt/sdcard
 * and logs out after each test. footprints counts stored visits that match the shared location's
 * name and coordinates, so a post can be checked to leave exactly one new footprint.
 */
package com.dordenia.travel.ui.image;

import static org.junit.Assert.*;
import static com.dordenia.travel.ui.image.ImageGridFragmentTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.*;

import com.baidu.location.BDLocation;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.bean.PictureBean;
import com.dordenia.travel.contentvalue.*;
import com.dordenia.travel.http.PictureRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

// Native graphics decode the files for real, so a file that is no picture decodes to nothing.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PublishPhotoTest extends ServerTestBase {

	@After
	public void removePictures() {
		// The files go first, then qingcong, then sdcard (the "" entry gives "mnt/sdcard/"), then
		// mnt, because File.delete removes only empty directories.
		for (String f : new String[] { "qingcong/event_iamge_1.jpg", "qingcong/event_iamge_2.jpg", "qingcong", "" }) {
			new File("mnt/sdcard/" + f).delete();
		}
		new File("mnt").delete();
		SharePreferenceUtil.setUserId("");
	}

	@Test
	public void postOfTwoPicturesReachesTheServerAndLeavesAFootprint() throws Exception {
		user();
		SharePreferenceUtil.setShareLocation("灵隐寺");
		MyApplication.getInstance().mLocation = new BDLocation(30.2408, 120.1011, 10, "");
		// External storage must be mounted for the camera's output file under mnt/sdcard.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PublishPhoto post = Robolectric.buildActivity(PublishPhoto.class).setup().get();
		String[] actions = { MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK };
		File[] files = new File[2];
		for (int i = 0; i < 2; i++) {
			// Each pass taps the add tile and picks dialog entry i: 0 asks for the camera and 1
			// for the gallery.
			post.findViewById(R.id.event_iamge).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
			Intent asked = shadowOf(post).getNextStartedActivityForResult().intent;
			assertEquals(actions[i], asked.getAction());
			// EXTRA_OUTPUT is the file the camera is asked to write; it is read for both actions,
			// though only the camera's is used.
			Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// the camera writes the file asked for; the gallery hands back its picture's uri
			files[i] = picture(i == 0 ? new File(out.getPath()) : File.createTempFile("gallery", ".jpg"), 40 + 10 * i, 30);
			// The camera result carries no data, since the file is already in place; the gallery
			// result carries the picture's file uri. The pictures are 40 and 50 pixels wide.
			shadowOf(post).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(i == 0 ? null : Uri.fromFile(files[i])));
		}
		// The first row holds the two pictures plus the add tile.
		assertEquals(3, ((TableRow) ((TableLayout) post.findViewById(R.id.iamge_layout)).getChildAt(0)).getChildCount());

		((EditText) post.findViewById(R.id.my_content)).setText("湖边走走");
		((CheckBox) post.findViewById(R.id.is_public)).setChecked(true);
		// Counted beforehand, so the wait requires exactly one new matching footprint.
		int before = footprints();
		post.findViewById(R.id.post_new).performClick();
		idleUntil(() -> post.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> footprints() == before + 1);

		PictureRequest.myStart = 0;
		ArrayList<PictureBean> mine = PictureRequest.getMyPhotoWall();
		for (int i = 0; i < 2; i++) {
			assertEquals("湖边走走", mine.get(i).content);
			assertEquals("灵隐寺", mine.get(i).location);
			// Picture i comes back in wall entry 1 - i, so the picture picked second is listed
			// first.
			assertArrayEquals(Files.readAllBytes(files[i].toPath()), read(mine.get(1 - i).picUrl));
		}
		// Because is_public was checked, the newest entry on the public wall is this post.
		// PictureRequest.start is reset here as myStart was before reading the own wall.
		PictureRequest.start = 0;
		assertEquals(mine.get(0).id, PictureRequest.getPublicPhotoWall().get(0).id);
		files[1].delete();
	}

	@Test
	public void postIsRefusedWhenLoggedOutOrEmpty() throws Exception {
		// When logged out, the screen finishes at once with a toast.
		SharePreferenceUtil.setUserId("");
		Activity closed = Robolectric.buildActivity(PublishPhoto.class).setup().get();
		assertTrue(closed.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		user();
		// With a location set but nothing filled in, the post fails with a toast and the screen
		// stays open.
		MyApplication.getInstance().mLocation = new BDLocation(30, 120, 10, "");
		Activity empty = Robolectric.buildActivity(PublishPhoto.class).setup().get();
		empty.findViewById(R.id.post_new).performClick();
		idleUntil(() -> "发布失败，请检查所填写的内容！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(empty.isFinishing());
	}

	@Test
	public void tableHoldsFourPicturesARowThenTheAddTile() throws Exception {
		user();
		Activity post = Robolectric.buildActivity(PublishPhoto.class).setup().get();
		TableLayout table = (TableLayout) post.findViewById(R.id.iamge_layout);
		File picture = picture(File.createTempFile("pic", ".jpg"), 8, 8);
		File notAPicture = File.createTempFile("pic", ".jpg");
		ArrayList<String> list = new ArrayList<>();
		// Before the nth path is added, the table has n / 4 + 1 rows and the add tile sits at
		// column n % 4 of the last row. For example, n = 5 gives two rows with the tile at column
		// 1 of row 1.
		for (int n = 0; n <= 5; n++) {
			ImageTableUtil.createTable(post, table, list);
			assertEquals(n / 4 + 1, table.getChildCount());
			TableRow last = (TableRow) table.getChildAt(n / 4);
			assertEquals(R.id.event_iamge, last.getChildAt(n % 4).getId());
			// Path 1 is an empty file and not a picture.
			list.add(n == 1 ? notAPicture.getPath() : picture.getPath());
		}
		ImageView empty = (ImageView) ((TableRow) table.getChildAt(0)).getChildAt(1);
		// Under native graphics the empty file decodes to nothing, so its cell gets no drawable,
		// while the real picture in cell 0 gets one.
		assertNull(empty.getDrawable());
		assertNotNull(((ImageView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getDrawable());
		picture.delete();
		notAPicture.delete();
	}

	private static int footprints() {
		// Name, latitude and longitude are joined and compared as one string against the location
		// set in the first test.
		return (int) new DBVisitPlaceManager().queryAllPlace().stream()
				.filter(p -> (p.name + p.locationLa + p.locationLo).equals("灵隐寺30.2408120.1011")).count();
	}
}
