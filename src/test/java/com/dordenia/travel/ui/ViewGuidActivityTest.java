/*
 * Tests the audio guide screen and provides static helpers that PlaceActivityTest shares: a
 * simulated GPS location, the screen's BaiduMap, place 1 loaded by DetailActivity, the names of
 * stored footprints and the speech shadow. openGuide goes from DetailActivity's play button to
 * ViewGuidActivity, reports a location at the place's centre and waits for the three view markers.
 * The tests then tap markers and list rows and check, through assertPlaying, that the media
 * player's source, its play state, the view's flag and its marker icon agree.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.bean.LocationDataBean;
import com.dordenia.travel.contentvalue.DBHelper;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.http.FileDownUtil;
import com.dordenia.travel.speaker.MySpeaker;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.meetme.android.horizontallistview.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewGuidActivityTest extends ServerTestBase {

	/**
	 * A simulated elapsed-time clock, starting at 1 s. It is static, so it keeps increasing across
	 * every location report in the run.
	 */
	private static long nanos = 1000000000L;

	/** A GPS fix through Robolectric's LocationManager, later than the last by more than a scan span. */
	static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// Each report is 10 s after the previous one (1e9, then 1.1e10, then 2.1e10 ns), so no
		// report arrives sooner than the scan span allows.
		l.setElapsedRealtimeNanos(nanos += 10000000000L);
		shadowOf((LocationManager) MyApplication.getInstance().getSystemService(
				Context.LOCATION_SERVICE)).simulateLocation(l);
		// Drains the main looper so the location listeners have run before the caller asserts
		// anything.
		ShadowLooper.idleMainLooper();
	}

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/** Place 1 (西湖) loaded by DetailActivity, as its play button leaves it. */
	static DetailActivity detailOfWestLake() throws Exception {
		MyApplication.getInstance().mCurrentPlaceId = "1";
		// Clearing mDetailData first means the wait below can only be satisfied by this load, not
		// by data left from an earlier test.
		MyApplication.getInstance().mDetailData = null;
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
		idleUntil(() -> MyApplication.getInstance().mDetailData != null);
		return detail;
	}

	static List<String> visits() {
		List<String> names = new ArrayList<String>();
		for (VisitPlace v : new DBVisitPlaceManager().queryAllPlace()) {
			names.add(v.name);
		}
		return names;
	}

	static ShadowTextToSpeech tts() throws Exception {
		// MySpeaker keeps its TextToSpeech in the private field mTts; reflection reads it so tests
		// can get its Robolectric shadow and the last spoken text. Renaming the field breaks every
		// test that calls this helper.
		Field f = MySpeaker.class.getDeclaredField("mTts");
		f.setAccessible(true);
		return shadowOf((TextToSpeech) f.get(MySpeaker.getInstance()));
	}

	@Before
	public void reset() {
		DBHelper.getInstance().getWritableDatabase().delete(VisitPlace.TABLE_NAME, null, null);
		// Gives every media data source a 60000 ms duration and no preparation delay, so the
		// guide's player can be prepared and started in tests.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * Kept so a test can move the guide through pause, stop, restart and resume.
	 */
	private ActivityController<ViewGuidActivity> guide;

	private ViewGuidActivity openGuide() throws Exception {
		DetailActivity detail = detailOfWestLake();
		detail.findViewById(R.id.detail_play).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		guide = Robolectric.buildActivity(ViewGuidActivity.class, intent).setup();
		final ViewGuidActivity a = guide.get();
		fix(30.2420, 120.1500); // the place's centre, over 100 m from each view
		idleUntil(() -> a.locationMarkers.size() == 3);
		return a;
	}

	private static void assertPlaying(ViewGuidActivity a, LocationDataBean view, String source, boolean playing) {
		// All four checks must hold together: the player's data source, the player state, the
		// view's playing flag and its marker icon.
		assertEquals(DataSource.toDataSource(source), shadowOf(a.mMediaPlayer).getDataSource());
		assertEquals(playing, a.mMediaPlayer.isPlaying());
		assertEquals(playing, view.isPlaying());
		assertEquals(playing ? R.drawable.icon_location_playing : R.drawable.icon_location_play,
				view.ma.icon.resourceId);
	}

	@Test
	public void playButtonOpensTheGuideWhereATapPlaysAViewAndASecondPauses() throws Exception {
		ViewGuidActivity a = openGuide();
		HorizontalListView list = (HorizontalListView) a.findViewById(R.id.grid);
		assertEquals(3, list.getCount());
		BaiduMap map = map(a);
		LocationDataBean view = a.mContent.get(0);
		// Three taps on the same marker play, pause and play again, and the remote URL stays the
		// source each time.
		for (boolean playing : new boolean[] { true, false, true }) {
			map.markerClickListener.onMarkerClick(view.ma);
			ShadowLooper.idleMainLooper();
			assertPlaying(a, view, "http://trip.example/audio/101.mp3", playing);
		}
		LocationDataBean row = a.mContent.get(1);
		// Tapping list row 1 plays the second view and stops the first.
		list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertPlaying(a, row, row.mp3Url, true);
		assertFalse(view.isPlaying());
		list.performItemClick(null, 1, 1);
		assertPlaying(a, row, row.mp3Url, false);

		LocationDataBean downloaded = a.mContent.get(2);
		// A one-byte file at the path getMp3Dir gives for the URL counts as already downloaded, so
		// the player plays the local file instead of the URL.
		File file = new File(FileDownUtil.getMp3Dir(downloaded.mp3Url));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1 });
		map.markerClickListener.onMarkerClick(downloaded.ma);
		ShadowLooper.idleMainLooper();
		assertPlaying(a, downloaded, file.getPath(), true);

		a.findViewById(R.id.take_pic).performClick();
		assertEquals(PublishPhoto.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Replays the lifecycle of coming back from the photo screen; the map's my-location layer
		// must be on again afterwards.
		guide.pause().stop().restart().resume(); // back from the photo screen
		assertTrue(map.myLocationEnabled);
		a.findViewById(R.id.bt_return).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFixWithin100mAutoPlaysTheNearestViewOnceAndRecordsIt() throws Exception {
		ViewGuidActivity a = openGuide();
		LocationDataBean santan = a.mContent.get(1), leifeng = a.mContent.get(2);
		leifeng.llt = new LatLng(30.2385, 120.1466); // moved 58 m east of 三潭印月 (30.2385, 120.1460)
		fix(30.2385, 120.1464); // 38 m from 三潭印月, 19 m from 雷峰塔
		// Both views are within 100 m, and the nearer one, 雷峰塔 at 19 m, is chosen over 三潭印月 at 38
		// m.
		assertPlaying(a, leifeng, leifeng.mp3Url, true);
		assertFalse(santan.isPlaying());
		idleUntil(() -> visits().contains("雷峰塔"));

		// Tapping the playing marker pauses it.
		map(a).markerClickListener.onMarkerClick(leifeng.ma);
		// The nearest view is still 雷峰塔, about 10 m away and already played, so nothing starts.
		// Its icon shows it as played, 三潭印月 keeps its play icon, and no second footprint is
		// stored.
		fix(30.2385, 120.1465);
		assertFalse(a.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.icon_location_played, leifeng.ma.icon.resourceId);
		assertEquals(R.drawable.icon_location_play, santan.ma.icon.resourceId);
		assertEquals(1, visits().size());
	}
}
