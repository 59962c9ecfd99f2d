/*
 * Calls the location and picture request classes against the local server from ServerTestBase and
 * checks their answers. Each test starts at a fixed point near 西湖 with current place "1". The
 * picture tests also touch the static paging offsets and the stored user id; they reset these
 * before use or after.
 */
package com.dordenia.travel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.bean.PictureBean;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends ServerTestBase {

	@Before
	public void atWestLake() {
		// A fix at latitude 30.25, longitude 120.15.
		MyApplication.getInstance().mLocation = new BDLocation(30.25, 120.15, 10, "");
		MyApplication.getInstance().mCurrentPlaceId = "1";
	}

	@Test
	public void locationCallsAnswerWhatTheServerComputes() {
		BDLocation fix = MyApplication.getInstance().mLocation;
		assertEquals("浙江省", LocationRequest.updateToNewLocation(fix));
		// The nearby-place search takes "longitude,latitude", while the toilet and food searches
		// below take "latitude,longitude".
		JSONArray places = new LocationRequest().getNerbyplaceNew("120.15,30.25", "浙江省");
		assertEquals("西湖", places.optJSONObject(0).optString("name"));
		assertEquals("灵隐寺", places.optJSONObject(1).optString("name"));
		JSONArray toilets = new LocationRequest().getNerbWc("30.242,120.15", 2000);
		assertEquals("雷峰塔公厕", toilets.optJSONObject(0).optString("name"));
		assertEquals(2, toilets.length());
		// No food place lies within 2000 of this point, so the result is an empty array rather
		// than null.
		assertEquals(0, new LocationRequest().getNerbCate("29.605,119.041", 2000).length());
		JSONArray views = LocationRequest.getViews();
		assertEquals(3, views.length());
		assertTrue(LocationRequest.getViewIntro(views.optJSONObject(0).optString("vid")).length() > 0);
		assertEquals("杭州 晴 18 ~ 9℃", LocationRequest.getWeather());
	}

	@Test
	public void weatherAnswerWithoutWeatherGivesNoLine() {
		assertEquals("", LocationRequest.getWeather("{\"error\":-3,\"status\":\"No result available\"}"));
		assertEquals("", LocationRequest.getWeather("{\"error\":0,\"results\":[]}"));
		assertEquals("", LocationRequest.getWeather(null));
	}

	@Test
	public void wallPageMovesItsOffsetAndTheNextCallContinues() {
		for (int i = 0; i < 13; i++) {
			assertTrue(PictureRequest.upLoadPhoto(post("u_pager", "第" + i + "条", "2")));
		}
		// start is static and kept between calls, so it is reset before the first page is read.
		PictureRequest.start = 0;
		ArrayList<PictureBean> first = PictureRequest.getPublicPhotoWall();
		// A page holds 12 entries, and start advances by the size of each page returned.
		assertEquals(12, first.size());
		assertEquals(12, PictureRequest.start);
		// The wall lists newest first, so the last of the 13 uploads heads the first page and 第0条
		// heads the second.
		assertEquals("第12条", first.get(0).content);
		ArrayList<PictureBean> second = PictureRequest.getPublicPhotoWall();
		assertEquals("第0条", second.get(0).content);
		assertEquals(12 + second.size(), PictureRequest.start);
	}

	@Test
	public void uploadedPicturesComeBackFromTheServer() throws Exception {
		byte[][] pictures = { { 1, 2, 3 }, { 4, 5, 6, 7 } };
		// Status "1" with an empty mood; the two pictures go as file paths under view_photo1 and
		// view_photo2.
		List<NameValuePair> params = post("u_files", "", "1");
		for (int i = 0; i < pictures.length; i++) {
			File file = File.createTempFile("pic", ".jpg");
			Files.write(file.toPath(), pictures[i]);
			params.add(new BasicNameValuePair("view_photo" + (i + 1), file.getPath()));
		}
		assertTrue(PictureRequest.upLoadPhoto(params));

		// getMyPhotoWall takes its user from the stored user id, which is cleared again at the
		// end.
		SharePreferenceUtil.setUserId("u_files");
		PictureRequest.myStart = 0;
		ArrayList<PictureBean> mine = PictureRequest.getMyPhotoWall();
		assertEquals(2, mine.size());
		// Newest first means the second file comes back as the first entry. The first file's
		// thumbnail URL serves the same bytes that were uploaded.
		assertArrayEquals(pictures[1], read(mine.get(0).picUrl));
		assertArrayEquals(pictures[0], read(mine.get(1).picThumbUrl));

		List<NameValuePair> delete = new ArrayList<NameValuePair>();
		delete.add(new BasicNameValuePair("user_id", "u_someone_else"));
		delete.add(new BasicNameValuePair("id1", mine.get(0).id));
		// A delete sent under another user's id is refused; the same request with the owner's id
		// succeeds.
		assertFalse(PictureRequest.deletePhoto(delete));
		delete.set(0, new BasicNameValuePair("user_id", "u_files"));
		assertTrue(PictureRequest.deletePhoto(delete));
		SharePreferenceUtil.setUserId("");
	}

	@Test
	public void uploadWithNothingWrittenIsRefused() {
		// An upload with no mood and no picture is refused, and sharing an id that does not exist
		// gives null.
		assertFalse(PictureRequest.upLoadPhoto(post("u_empty", "", "2")));
		List<NameValuePair> share = new ArrayList<NameValuePair>();
		share.add(new BasicNameValuePair("user_id", "u_empty"));
		share.add(new BasicNameValuePair("id[1]", "no-such-photo"));
		assertNull(PictureRequest.sharePhoto(share));
	}

	/**
	 * Form fields for an upload: the user, a fixed address and coordinates, the mood text and the
	 * status.
	 */
	private static List<NameValuePair> post(String user, String mood, String status) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user));
		params.add(new BasicNameValuePair("address", "杭州西湖"));
		params.add(new BasicNameValuePair("longitude", "120.15"));
		params.add(new BasicNameValuePair("latitude", "30.25"));
		params.add(new BasicNameValuePair("mood", mood));
		params.add(new BasicNameValuePair("status", status));
		return params;
	}

	private static byte[] read(String url) throws Exception {
		// Fetched with URL.openStream, which the proxy properties set in ServerTestBase route to
		// the local server.
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
