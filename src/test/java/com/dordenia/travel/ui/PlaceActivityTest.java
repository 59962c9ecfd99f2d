/*
 * Drives the map guide for a place through its buttons, reusing the location, map, speech and
 * footprint helpers of ViewGuidActivityTest. The single test runs in order: a location away from
 * every view refuses auto-guiding, tapping a view marker and then its info window speaks that
 * view's intro, and a location near a view turns auto-guiding on, speaks and stores a footprint.
 * Marker layers are then toggled, and the remaining buttons open their screens or close the
 * activity. Each step depends on the state the one before it left, so the steps cannot be
 * reordered freely.
 */
package com.dordenia.travel.ui;

import static com.dordenia.travel.ui.ViewGuidActivityTest.fix;
import static com.dordenia.travel.ui.ViewGuidActivityTest.map;
import static com.dordenia.travel.ui.ViewGuidActivityTest.tts;
import static com.dordenia.travel.ui.ViewGuidActivityTest.visits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.DBHelper;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest extends ServerTestBase {

	@Test
	public void spokenGuideSpeaksAViewsIntroAndRecordsTheVisitNearby() throws Exception {
		// Empties the visit table so the final check on visits() sees only the footprint this test
		// records.
		DBHelper.getInstance().getWritableDatabase().delete(VisitPlace.TABLE_NAME, null, null);
		DetailActivity detail = ViewGuidActivityTest.detailOfWestLake();
		PlaceActivity.goPlacesActivity(detail);
		final PlaceActivity a = Robolectric.buildActivity(PlaceActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		final BaiduMap map = map(a);
		ShadowTextToSpeech tts = tts();
		tts.clearLastSpokenText();
		fix(30.2420, 120.1500); // the place's centre, over 100 m from each view
		// Place 1 has three views, so three map overlays and three intros must load before the
		// test can go on; both arrive in the background.
		idleUntil(() -> map.overlays.size() == 3 && a.mIntroMap.size() == 3);
		// Panning moves the map target to 30.25; the assertion after the next location update
		// checks that the update does not pull the map back.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.25, 120.16))); // the user pans
		fix(30.2421, 120.1500);
		assertEquals(30.25, map.mapStatus.target.latitude, 0);
		View control = a.findViewById(R.id.button_control);
		// Asking for auto-guiding with no view nearby leaves the button unselected and speaks the
		// refusal line.
		control.performClick();
		assertFalse(control.isSelected());
		assertEquals("您不在景点附近，暂不能自动讲解。", tts.getLastSpokenText());

		// The first overlay is the marker for the view whose intro is stored under key "101".
		Marker duanqiao = (Marker) map.overlays.get(0);
		map.markerClickListener.onMarkerClick(duanqiao);
		assertEquals(duanqiao.position, map.infoWindow.position);
		// Tapping the info window speaks that view's intro, looked up in mIntroMap.
		map.infoWindow.listener.onInfoWindowClick();
		assertEquals(a.mIntroMap.get("101"), tts.getLastSpokenText());

		fix(30.2386, 120.1461); // 15 m from 三潭印月
		control.performClick(); // the popup left it as "cancel": stops the speech
		// The second click turns auto-guiding on now that the location is 15 m from a view.
		control.performClick();
		assertTrue(control.isSelected());
		// This location update, the first since auto-guiding was turned on, speaks the intro of
		// view "102".
		fix(30.2387, 120.1461);
		assertEquals(a.mIntroMap.get("102"), tts.getLastSpokenText());
		// The footprint is written in the background, and exactly one name must be stored.
		idleUntil(() -> visits().equals(Arrays.asList("三潭印月")));

		a.findViewById(R.id.button_tolite).performClick();
		// button_tolite adds one marker to wcMarkers, and button_cate adds one to cateMarkers.
		idleUntil(() -> a.wcMarkers.size() == 1);
		a.findViewById(R.id.button_cate).performClick();
		idleUntil(() -> a.cateMarkers.size() == 1);
		// Tapping the cateMarkers marker opens the info window at that marker's position.
		map.markerClickListener.onMarkerClick(a.cateMarkers.get(0));
		assertEquals(a.cateMarkers.get(0).position, map.infoWindow.position);
		// The test expects a second button_tolite click to remove its marker again, leaving the
		// three view markers plus the cateMarkers marker: 3 + 1 = 4 overlays.
		a.findViewById(R.id.button_tolite).performClick();
		assertEquals(4, map.overlays.size());

		// buttons and opened are paired by index; each click must start exactly the activity at
		// the same index.
		int[] buttons = { R.id.button_photo, R.id.button_mine, R.id.take_pic };
		Class<?>[] opened = { SimpleImageActivity.class, WXEntryActivity.class, PublishPhoto.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(opened[i].getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// After the loop, isPublic is set and the info window opened on the cateMarkers marker is
		// closed.
		assertTrue(MyApplication.getInstance().isPublic);
		assertNull(map.infoWindow);
		a.findViewById(R.id.go_home).performClick();
		assertTrue(a.isFinishing());
	}
}
