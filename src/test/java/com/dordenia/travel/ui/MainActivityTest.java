/*
 * Drives the home screen through the map, fix, speech and visit helpers of ViewGuidActivityTest.
 * Near 西湖 it checks the places and weather shown, the guide control's toggle, and that a place
 * marker opens its detail and records a visit. Far from every place it checks the spoken message,
 * the toilet and food searches, and which activity each bottom button opens.
 */
package com.dordenia.travel.ui;

import static com.dordenia.travel.ui.ViewGuidActivityTest.fix;
import static com.dordenia.travel.ui.ViewGuidActivityTest.map;
import static com.dordenia.travel.ui.ViewGuidActivityTest.tts;
import static com.dordenia.travel.ui.ViewGuidActivityTest.visits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	@Test
	public void oldHomeShowsPlacesAndWeatherAndAPlaceMarkerOpensItsDetail() throws Exception {
		// Visits are cleared so the list checked below holds only the one made here.
		DBHelper.getInstance().getWritableDatabase().delete(VisitPlace.TABLE_NAME, null, null);
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		final BaiduMap map = map(a);
		final TextView weather = (TextView) a.findViewById(R.id.current_weather);
		a.findViewById(R.id.current_location).performClick(); // before the first fix: stays
		assertEquals(16f, map.mapStatus.zoom, 0);
		fix(30.2425, 120.1502); // 60 m from 西湖
		// Waits for two map overlays and the weather line, both filled from server answers after
		// the fix.
		idleUntil(() -> map.overlays.size() == 2 && weather.getVisibility() == View.VISIBLE);
		assertEquals("杭州 晴 18 ~ 9℃", weather.getText().toString());
		assertEquals(0, ((Marker) map.overlays.get(0)).icon.resourceId); // a label, not the pin
		View control = a.findViewById(R.id.button_control);
		// With the fix next to a place, each click flips the control's selected state.
		control.performClick();
		assertTrue(control.isSelected());
		control.performClick();
		assertFalse(control.isSelected());

		// Tapping the place marker sets the current place to "1", opens DetailActivity and records
		// 西湖 as the only visit.
		map.markerClickListener.onMarkerClick((Marker) map.overlays.get(0));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", MyApplication.getInstance().mCurrentPlaceId);
		idleUntil(() -> visits().equals(Arrays.asList("西湖")));

		fix(30.2600, 120.1700); // over 2 km from every place
		tts().clearLastSpokenText();
		// Away from every place, the control stays unselected and the spoken text tells the user
		// so.
		control.performClick();
		assertFalse(control.isSelected());
		assertEquals("您未在景区范围内，请选择景区听讲解。", tts().getLastSpokenText());

		a.findViewById(R.id.button_tolite).performClick();
		// One toilet marker is found near the far fix; tapping it opens the info window at the
		// marker's position.
		idleUntil(() -> a.wcMarkers.size() == 1);
		map.markerClickListener.onMarkerClick(a.wcMarkers.get(0));
		assertEquals(a.wcMarkers.get(0).position, map.infoWindow.position);
		a.findViewById(R.id.button_cate).performClick();
		idleUntil(() -> a.cateMarkers.size() == 1);
		// Paired by index: each button must start the activity at the same index of opened.
		int[] buttons = { R.id.button_photo, R.id.button_mine, R.id.take_pic };
		Class<?>[] opened = { SimpleImageActivity.class, WXEntryActivity.class, PublishPhoto.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(opened[i].getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
