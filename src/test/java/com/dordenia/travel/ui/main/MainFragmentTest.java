/*
 * Drives MainActivity's map tab with location fixes simulated through Robolectric's
 * LocationManager shadow. The location client turns each fix into a Baidu fix, with the address
 * set on the Geocoder shadow. Results are read from BaiduMap's public fields: overlays, the marker
 * click listener, the info window and the map status. startAtXihu must run first in each test,
 * because it resets stored state, launches, turns the compass and gives the first fix. The tests
 * read markers in z-index bands: 0–999 for nearby places, 1000–1999 for toilets and 2000–2999 for
 * food. idleUntil is inherited and runs the looper until its condition holds.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.DBHelper;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.ui.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

// Native graphics draw the popups' text, so a popup can be told by its name.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends ServerTestBase {

	private MainActivity activity;
	private BaiduMap map;
	/**
	 * Each fix adds 2 s to this, so every fix carries a strictly later elapsed-realtime time than
	 * the one before; the first is the clock plus 2 s.
	 */
	private long nanos = SystemClock.elapsedRealtimeNanos();

	/** The launcher, on the map tab, given a fix with an address at 西湖. */
	private void startAtXihu() throws Exception {
		// The stored address and the visit table are emptied so that this fix's address and
		// footprint are the only ones the test later counts.
		SharePreferenceUtil.setShareLocation("");
		DBHelper.getInstance().getWritableDatabase().delete(VisitPlace.TABLE_NAME, null, null);
		SensorManager sensors = (SensorManager) MyApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added before the activity is built, so getDefaultSensor finds
		// it and the event below has a registered listener to reach.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// the compass turns before the first fix
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] { 90, 0, 0 }).build());
		fix(30.2420, 120.1500, "杭州市西湖区南山路");
		// The first fix is expected to add exactly two nearby-place markers; waiting for them
		// means later assertions see a settled map.
		idleUntil(() -> markers(0, 1000).size() == 2);
	}

	private void fix(double lat, double lng, String address) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, address);
		// The address is set before the fix, because the location client geocodes inside
		// onLocationChanged when its option asks for an address.
		shadowOf(LocationClient.geocoder).setFromLocation(Arrays.asList(a));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(nanos += 2000000000L);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The markers whose z-index lies in [from, to). */
	private List<Marker> markers(int from, int to) {
		// Every overlay is cast to Marker, so this assumes the map holds only markers.
		List<Marker> list = new ArrayList<Marker>();
		for (Overlay o : map.overlays) {
			if (((Marker) o).zIndex >= from && ((Marker) o).zIndex < to) {
				list.add((Marker) o);
			}
		}
		return list;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * A null row taps the marker whose z-index equals position; otherwise it clicks that list row.
	 * Either way, the tap must start DetailActivity, and the id the app stored in mCurrentPlaceId
	 * is returned. For example, tapForPlace(null, 1) taps the marker at z-index 1.
	 */
	private String tapForPlace(View row, int position) {
		if (row == null) {
			map.markerClickListener.onMarkerClick(markers(position, position + 1).get(0));
		} else {
			shadowOf((ListView) row).performItemClick(position);
		}
		assertEquals(DetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		return MyApplication.getInstance().mCurrentPlaceId;
	}

	/** Runs the map/list turn (150 ms, the swap, 250 ms) on the looper's clock. */
	private void turn() {
		click(R.id.map_icon);
		// One second of looper time covers the 150 ms and 250 ms steps (400 ms in all), so the
		// swap has finished when this returns.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static Bitmap bitmap(BitmapDescriptor bd) throws Exception {
		// The bitmap is read by reflection because the field is package-private; descriptors made
		// by fromView always have it set.
		Field f = BitmapDescriptor.class.getDeclaredField("bitmap");
		f.setAccessible(true);
		return (Bitmap) f.get(bd);
	}

	/** True when the open popup is the tapped marker's name, drawn as the app draws it. */
	private boolean popsName(Marker marker, String name) throws Exception {
		// The marker is tapped first, so the comparison sees the popup this tap opened, not an
		// earlier one.
		map.markerClickListener.onMarkerClick(marker);
		Button b = new Button(activity);
		b.setBackgroundResource(R.drawable.popup);
		b.setTextColor(0xFF000000);
		b.setTextSize(14);
		b.setText(name);
		// Identity (==) is used, so the popup must be anchored on the marker's own LatLng object.
		// The pixel comparison of two fromView renderings then tells one name from another.
		return map.infoWindow.position == marker.position
				&& bitmap(BitmapDescriptorFactory.fromView(b)).sameAs(bitmap(map.infoWindow.bitmapDescriptor));
	}

	@Test
	public void firstFixShowsNearbyPlacesWeatherAndAFootprintAndATapOpensThePlace() throws Exception {
		startAtXihu();
		assertEquals(activity.getString(R.string.net_3g), ShadowToast.getTextOfLatestToast());
		final TextView weather = (TextView) activity.findViewById(R.id.current_weather);
		idleUntil(() -> weather.getVisibility() == View.VISIBLE);
		assertEquals("杭州 晴 18 ~ 9℃", weather.getText().toString());
		assertEquals("杭州市西湖区南山路", SharePreferenceUtil.getShareLocation());
		idleUntil(() -> new DBVisitPlaceManager().queryAllPlace().size() == 1);

		// a later fix: its address is stored, but no second footprint and no second fetch
		fix(30.2408, 120.1011, "杭州市西湖区灵隐路");
		idleUntil(() -> "杭州市西湖区灵隐路".equals(SharePreferenceUtil.getShareLocation()));
		// The button centres on the later fix (30.2408), not the first, at zoom 18.
		click(R.id.current_location);
		assertEquals(30.2408, map.mapStatus.target.latitude, 1e-9);
		assertEquals(18f, map.mapStatus.zoom, 0);

		assertEquals("2", tapForPlace(null, 1));
		ListView list = (ListView) activity.findViewById(R.id.view_list);
		// The first turn shows the list holding the same two nearby places; the second returns to
		// the map, with both markers and the single footprint unchanged.
		turn();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getCount());
		assertEquals("1", tapForPlace(list, 0));
		turn();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.map_layout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(2, markers(0, 1000).size());
		assertEquals(1, new DBVisitPlaceManager().queryAllPlace().size());
	}

	@Test
	public void toiletAndFoodTogglesAddAndClearTheirMarkersAndATapPopsItsOwnName() throws Exception {
		startAtXihu();
		// Both searches are started before waiting, so the wait covers them together: two toilets
		// and one food place.
		click(R.id.show_wc);
		click(R.id.show_food);
		idleUntil(() -> markers(1000, 2000).size() == 2 && markers(2000, 3000).size() == 1);
		// nearest first: 雷峰塔公厕 is 1000, 断桥公厕 1001
		assertEquals(true, popsName(markers(1001, 1002).get(0), "断桥公厕"));
		assertEquals(true, popsName(markers(2000, 2001).get(0), "楼外楼"));

		// Turning toilets off removes their band at once, with no idling, and leaves the food
		// marker in place.
		click(R.id.show_wc);
		assertEquals(0, markers(1000, 2000).size());
		assertEquals(1, markers(2000, 3000).size());
		// Turning toilets on again starts a new search, so the markers come back only after
		// idling, nearest first again.
		click(R.id.show_wc);
		idleUntil(() -> markers(1000, 2000).size() > 0);
		assertEquals(2, markers(1000, 2000).size());
		assertEquals(true, popsName(markers(1000, 1001).get(0), "雷峰塔公厕"));
		// Turning food off clears only its band; the two nearby-place markers stay.
		click(R.id.show_food);
		assertEquals(0, markers(2000, 3000).size());
		assertEquals(2, markers(0, 1000).size());

		// a food search that nothing answers ends quietly, with no markers
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		// The threads alive now are remembered, so only threads started by this search are joined
		// below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		System.setProperty("http.proxyPort", "1");
		click(R.id.show_food);
		// New threads with the default "Thread-" name are joined for up to 10 s each, so the
		// search has ended before crashes are checked.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		startServer();
		// The handler is restored before any assertion, so a failing check cannot leave the
		// recorder installed for later tests.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(Arrays.asList(), crashes);
		// Idling lets anything the search posted to the main thread run, before the food band is
		// checked for emptiness.
		ShadowLooper.idleMainLooper();
		assertEquals(0, markers(2000, 3000).size());
	}
}
