/*
 * Shows a Baidu map that follows the device's position and adds markers for nearby places, toilets
 * and food. A LocationClient reports a fix every second. The first fix centres the map and starts
 * background work that fetches nearby places and weather; the results go to mHandler, so markers
 * and text are built on the UI thread. Buttons toggle the toilet and food layers, and each layer
 * fetches its own list the same way. A tapped marker is routed by which marker list holds it, and
 * its zIndex, minus that layer's offset, indexes the matching JSON array to show a popup or open
 * the detail screen.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.VisitPlace;
import com.dordenia.travel.http.LocationRequest;
import com.dordenia.travel.speaker.MySpeaker;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.util.NetworkUtil;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.ViewUtil;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every button; each click first hides any open info window and then
 * dispatches on the view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private final static String TAG = MainActivity.class.getSimpleName();
	private static final int LOCATION_DISTANCE = 20000;
	private static final int NEAR_DISTANCE = 2000;
	private static final int SCAN_TIME = 1000;
	private static final int AUTO_PLAY_DISTANCE = 100;
	/**
	 * Toilet markers get zIndex 1000 + i and food markers 2000 + i, while place markers use plain
	 * i. This lets a marker's zIndex be mapped back to its row in the JSON array of its layer.
	 */
	private static final int WC_START = 1000;
	private static final int CATE_START = 2000;
	/**
	 * These are message codes for mHandler and live apart from the zIndex offsets, even though
	 * UPDATE_LAYRER has the same value as WC_START.
	 */
	private static final int UPDATE_LAYRER = 1000;
	private static final int UPDATE_WC_LAYRER = 1001;
	private static final int UPDATE_CATE_LAYRER = 1002;
	private static final int UPDATE_WEATHER = 1003;
	/**
	 * Each array is set on the UI thread when its layer is drawn. Marker click handlers read rows
	 * from these arrays by zIndex, so they must hold the same response the markers were built
	 * from.
	 */
	JSONArray mContent, mWCContent, mCateContent;
	ArrayList<LatLng> locations = new ArrayList<LatLng>();
	ArrayList<LatLng> wcLocations = new ArrayList<LatLng>();
	ArrayList<LatLng> cateLocations = new ArrayList<LatLng>();
	/**
	 * Background threads fill these lists before they post their message. initOverlay then walks
	 * each whole list, so the order of its points matches the order of the JSON rows.
	 */
	ArrayList<LatLng> travleLocations = new ArrayList<LatLng>();
	ArrayList<Marker> wcMarkers = new ArrayList<Marker>();
	ArrayList<Marker> cateMarkers = new ArrayList<Marker>();
	ArrayList<Marker> locationMarkers = new ArrayList<Marker>();

	boolean isFirstLoc = true;// 是否首次定位
	LocationClient mLocClient;

	BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdLocation = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location);
	BitmapDescriptor bdWc = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_wc);
	BitmapDescriptor bdCate = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_food);

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * This is the only place the background fetches touch views and the map.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LAYRER:
				mContent = (JSONArray) msg.obj;
				initOverlay(travleLocations, 0);
				break;
			case UPDATE_WC_LAYRER:
				mWCContent = (JSONArray) msg.obj;
				initOverlay(wcLocations, 1);
				break;
			case UPDATE_CATE_LAYRER:
				mCateContent = (JSONArray) msg.obj;
				initOverlay(cateLocations, 2);
				break;
			case UPDATE_WEATHER:
				// If the weather string is empty, the text view stays GONE as set in initView.
				if (!TextUtils.isEmpty(weaterData)) {
					weatherText.setVisibility(View.VISIBLE);
					weatherText.setText(weaterData);
				}
			default:
				break;
			}

			return false;
		}
	});
	private Button btTolite;
	private Button btCate;
	private Button btContorl;
	private Button btMine;
	private Button btLocation;
	private Button btPhoto;
	private TextView weatherText;
	private InfoWindow mInfoWindow;
	public LatLng tmpLl;
	private String weaterData;
	private LatLng weatherLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		initView();

		initBaiduMap();
		netRemind();
	}

	private void netRemind() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (NetworkUtil.isWiFiActive(this)) {
				RemindUtil.makeToast(R.string.net_wifi);
			} else {
				RemindUtil.makeToast(R.string.net_3g);
			}
		} else {
			RemindUtil.makeToast(R.string.no_net);
		}
	}

	private void initView() {
		btContorl = (Button) findViewById(R.id.button_control);
		btMine = (Button) findViewById(R.id.button_mine);
		btTolite = (Button) findViewById(R.id.button_tolite);
		btCate = (Button) findViewById(R.id.button_cate);
		btPhoto = (Button) findViewById(R.id.button_photo);
		btLocation = (Button) findViewById(R.id.current_location);
		weatherText = (TextView) findViewById(R.id.current_weather);
		// The weather view stays hidden until a non-empty weather string arrives through
		// UPDATE_WEATHER.
		weatherText.setVisibility(View.GONE);
		btContorl.setOnClickListener(this);
		btMine.setOnClickListener(this);
		btTolite.setOnClickListener(this);
		btCate.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btLocation.setOnClickListener(this);
		findViewById(R.id.take_pic).setOnClickListener(this);
	}

	private void initBaiduMap() {

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker));
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Place markers are not kept in any list, so every marker outside the toilet and
				// food lists is treated as a place.
				if (wcMarkers.contains(marker)) {
					showWcDetail(marker);
				} else if (cateMarkers.contains(marker)) {
					showCateDetail(marker);
				} else {
					goLocationDetail(marker);
				}
				// Returning true consumes the tap.
				return true;
			}

			private void goLocationDetail(Marker marker) {
				// For place markers the zIndex is the plain loop index from initOverlay, so it is
				// the row in mContent directly.
				int zIndex = marker.getZIndex();
				try {
					JSONObject data = (JSONObject) mContent.get(zIndex);
					// The visit is recorded before the id is stored and the detail screen opens.
					// Any exception on this path is swallowed, so the tap then does nothing.
					visitPlace(data);
					String id = data.optString("id");
					MyApplication.getInstance().mCurrentPlaceId = id;
					DetailActivity.startDetailActivity(MainActivity.this);
				} catch (Exception e) {
				}
			}

			private void showCateDetail(Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setTextColor(getResources().getColor(R.color.black));
				button.setTextSize(14f);

				// For example, a food marker with zIndex 2003 gives 3, the fourth row of
				// mCateContent.
				int zIndex = marker.getZIndex() - CATE_START;
				try {
					JSONObject data = (JSONObject) mCateContent.get(zIndex);
					if (data != null) {
						button.setText(Html.fromHtml(data.optString("name")));
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
							}
						};
						LatLng ll = marker.getPosition();
						// The popup is the styled button turned into a bitmap and placed at a
						// vertical offset of -47 from the marker position. Only one mInfoWindow is
						// shown at a time.
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button), ll,
								-47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			private void showWcDetail(Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setTextColor(getResources().getColor(R.color.black));
				button.setTextSize(14f);
				// For example, the third toilet marker has zIndex 1002, which gives index 2 in
				// mWCContent.
				int zIndex = marker.getZIndex() - WC_START;
				try {
					JSONObject data = (JSONObject) mWCContent.get(zIndex);
					if (data != null) {
						button.setText(Html.fromHtml(data.optString("name")));
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
							}
						};
						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button), ll,
								-47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes that are null are ignored, so only real fixes reach onLocationChange.
				if (location == null || mMapView == null)
					return;
				onLocationChange(location);
			}

		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll asks for coordinates in the map's own latitude/longitude system, so fixes can be
		// drawn without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// SCAN_TIME of 1000 sets the interval between location requests in milliseconds.
		option.setScanSpan(SCAN_TIME);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void onLocationChange(BDLocation location) {
		// The direction is fixed at 100; only accuracy, latitude and longitude come from the fix.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		// The shared fix is read by the current-location button, the toilet and food fetches,
		// isNeedRemind and visitPlace. Until the first fix arrives it is unset.
		MyApplication.getInstance().mLocation = location;
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// Only the first fix moves the camera and starts the place and weather fetches; later
		// fixes just move the location dot.
		if (isFirstLoc) {
			isFirstLoc = false;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			getCurrentPlaces(location);

			updateWeahter(ll);
		}
	}

	private void updateWeahter(LatLng ll) {
		// A fetch goes ahead when no weather position is stored yet, or when the new point is at
		// most 10000 from the stored one. It returns when the distance is more than 10000.
		if (weatherLocation == null) {
		} else if (!(DistanceUtil.getDistance(ll, weatherLocation) > 10000)) {

		} else {
			return;
		}
		weatherLocation = ll;
		// Each call makes a new cached thread pool for one task.
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// weaterData is written on the worker thread and read by the handler only after
				// this message is delivered.
				weaterData = LocationRequest.getWeather();
				mHandler.sendEmptyMessage(UPDATE_WEATHER);
			}
		});
	}

	// option: 0 places, 1 toilets, 2 food; the zIndex offset tells the marker kinds apart
	public void initOverlay(ArrayList<LatLng> locations, int option) {
		// Toilet and food markers reuse the shared icons. Each place marker gets its own bitmap,
		// built from a button that shows the place's "areas" text.
		BitmapDescriptor bd = bdLocation;
		int i = 0;
		for (LatLng llt : locations) {
			// Once i reaches 101 the loop stops, so at most 101 markers are drawn per call
			// (indices 0 to 100).
			if (i > 100) {
				break;
			}
			// The point's own position, so duplicate coordinates keep their own entries.
			int index = i;

			switch (option) {
			case 0:
				JSONObject data = null;
				try {
					// Row i of mContent is paired with point i of travleLocations, because both
					// come from the same response in the same order.
					data = (JSONObject) mContent.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title = data.optString("areas");

				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.bg_fuchuang);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setTextSize(16f);
				button.setText(title);

				// The button is never attached to a layout; ViewUtil renders it to a bitmap that
				// becomes the marker icon.
				bd = BitmapDescriptorFactory.fromBitmap(ViewUtil
						.getViewBitmap(button));
				break;
			case 1:
				bd = bdWc;
				index += WC_START;
				break;
			case 2:
				bd = bdCate;
				index += CATE_START;
			default:
				break;
			}
			OverlayOptions ooA = new MarkerOptions().position(llt).icon(bd)
					.zIndex(index);
			switch (option) {
			case 0:
				// Place markers are added without being stored, so no toggle removes them later.
				mBaiduMap.addOverlay(ooA);
				break;
			case 1:
				Marker ma = (Marker) mBaiduMap.addOverlay(ooA);
				wcMarkers.add(ma);
				break;
			case 2:
				Marker maa = (Marker) mBaiduMap.addOverlay(ooA);
				cateMarkers.add(maa);
			}
			i++;
		}
	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	@Override
	protected void onPause() {
		// The MapView is told about pause and resume so it can follow the activity lifecycle,
		// alongside the analytics page tracking.
		mMapView.onPause();
		super.onPause();

		MobclickAgent.onPageEnd("main");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

		MobclickAgent.onPageStart("main");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The shared icons are recycled and location updates stopped before the map view is
		// destroyed.
		bdLocation.recycle();
		bdWc.recycle();
		bdCate.recycle();
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		mBaiduMap.hideInfoWindow();
		switch (v.getId()) {
		case R.id.take_pic:
			takePictrue();
			break;
		case R.id.button_cate:
			cateControl();
			break;
		case R.id.button_tolite:
			toliteControl();
			break;
		case R.id.button_control:
			autoPlayControl();
			break;
		case R.id.button_photo:
			SimpleImageActivity.goPhotoWall(this, true);
			break;
		case R.id.button_mine:
			loginControl();
			break;
		case R.id.current_location:
			// 还没有定位结果时不移动地图
			if (MyApplication.getInstance().mLocation == null) {
				break;
			}
			// The map recentres on the last shared fix at zoom 16, the same zoom set in
			// initBaiduMap.
			LatLng cenpt = new LatLng(MyApplication.getInstance().mLocation
					.getLatitude(), MyApplication.getInstance().mLocation
					.getLongitude());
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(msu);
			break;
		default:
			break;
		}

	}

	private void takePictrue() {
		startActivity(new Intent(this, PublishPhoto.class));
	}

	private void loginControl() {
		WXEntryActivity.startMyActivity(this);
	}

	private void autoPlayControl() {
		// A selected state means auto-play is on. Turning it off cancels speech. Turning it on
		// works only when isNeedRemind finds a place close enough; otherwise the app speaks and
		// shows a reminder and the button stays unselected.
		if (btContorl.isSelected()) {
			MySpeaker.getInstance().cancle();
			btContorl.setSelected(false);
		} else {
			boolean isRemind = isNeedRemind();
			if (isRemind) {
				MySpeaker.getInstance().speak(getString(R.string.no_view_remind));
				RemindUtil.makeToast("您未在景区范围内，请选择景区听讲解。");
			} else {
				btContorl.setSelected(true);
			}
		}
	}

	private boolean isNeedRemind() {
		boolean isRemind = true;
		// The method returns false as soon as any place in mContent lies closer than
		// AUTO_PLAY_DISTANCE (100) to the shared fix. With no places loaded it returns true.
		if (mContent != null && mContent.length() >= 1) {
			for (int i = 0; i < mContent.length(); i++) {
				try {
					JSONObject data = (JSONObject) mContent.get(i);
					LatLng llt = new LatLng(data.optDouble("latitude"), data
							.optDouble("longitude"));

					BDLocation location = MyApplication.getInstance().mLocation;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					double distance = DistanceUtil.getDistance(ll, llt);
					if (distance < AUTO_PLAY_DISTANCE) {
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return isRemind;
	}

	private void toliteControl() {
		// Turning the layer off removes its markers and clears wcLocations, so the next fetch does
		// not draw the old points again.
		if (btTolite.isSelected()) {
			btTolite.setSelected(false);
			for (Marker m : wcMarkers) {
				m.remove();
			}
			wcLocations.clear();
		} else {
			btTolite.setSelected(true);
			showWc();
		}

	}

	private void cateControl() {
		if (btCate.isSelected()) {
			btCate.setSelected(false);
			for (Marker m : cateMarkers) {
				m.remove();
			}
			cateLocations.clear();
		} else {
			btCate.setSelected(true);
			showCate();
		}

	}

	private void showWc() {
		// The location is copied into a final local so the worker thread reads the fix as it was
		// when the button was pressed.
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mLocation != null) {
					LocationRequest mLocationRequest = new LocationRequest();
					// The query string puts latitude first, as "lat,lng", and asks for a radius of
					// NEAR_DISTANCE (2000).
					JSONArray content = mLocationRequest.getNerbWc(mLocation
							.getLatitude() + "," + mLocation.getLongitude(),
							NEAR_DISTANCE);
					// A null or empty result returns without sending a message, so no markers
					// appear even though the button stays selected.
					if (content == null || content.length() < 1) {
						return;
					}
					for (int i = 0; i < content.length(); i++) {
						try {
							JSONObject data = (JSONObject) content.get(i);
							JSONObject llData = data
									.optJSONObject("location");
							LatLng llt = new LatLng(llData.optDouble("lat"),
									llData.optDouble("lng"));
							wcLocations.add(llt);
						} catch (JSONException e) {
							Log.e(TAG, "", e);
						}
					}
					if (content != null) {
						Message msg = new Message();
						msg.obj = content;
						msg.what = UPDATE_WC_LAYRER;
						mHandler.sendMessage(msg);
					}

				}
			}

		}).start();

	}

	private void showCate() {
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				LocationRequest mLocationRequest = new LocationRequest();
				// This fetch takes the location string from the application rather than from the
				// local copy.
				JSONArray content = mLocationRequest.getNerbCate(MyApplication
						.getInstance().getLocationStr(), NEAR_DISTANCE);
				// Only a null result stops here; an empty array still sends UPDATE_CATE_LAYRER and
				// draws nothing.
				if (content == null) {
					return;
				}

				for (int i = 0; i < content.length(); i++) {
					try {
						JSONObject data = (JSONObject) content.get(i);
						JSONObject llData = data.optJSONObject("location");
						LatLng llt = new LatLng(llData.optDouble("lat"),
								llData.optDouble("lng"));
						cateLocations.add(llt);
					} catch (JSONException e) {
						Log.e(TAG, "", e);
					}
				}
				if (content != null) {
					Message msg = new Message();
					msg.obj = content;
					msg.what = UPDATE_CATE_LAYRER;
					mHandler.sendMessage(msg);
				}
			}

		}).start();

	}

	private void getCurrentPlaces(final BDLocation location) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (location != null) {
					getCurrentLocationName(location);
				}
			}

			private void getCurrentLocationName(BDLocation location) {
				// The province is stored only when the lookup returns text; otherwise the earlier
				// value stays and is passed to the place query.
				String ls = LocationRequest.updateToNewLocation(location);
				if (!TextUtils.isEmpty(ls)) {
					MyApplication.getInstance().mCureentProvence = ls;
				}
				// This string puts longitude first, "lng,lat", which is the reverse of the toilet
				// query.
				String locationStr = location.getLongitude() + ","
						+ location.getLatitude();
				getShowPlaces(locationStr);
			}

			private void getShowPlaces(String locationStr) {
				JSONArray content = new LocationRequest().getNerbyplaceNew(
						locationStr, MyApplication.getInstance().mCureentProvence);
				if (content == null || content.length() < 1) {

					return;
				}
				for (int i = 0; i < content.length(); i++) {
					try {
						JSONObject data = (JSONObject) content.get(i);
						LatLng llt = new LatLng(data.optDouble("latitude"), data
								.optDouble("longitude"));
						travleLocations.add(llt);
					} catch (JSONException e) {
						Log.e(TAG, "", e);
					}
				}
				if (content != null) {
					Message msg = new Message();
					msg.obj = content;
					msg.what = UPDATE_LAYRER;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * mVisitPlace holds the place most recently accepted by visitPlace and is used to skip repeat
	 * taps on the same name.
	 */
	VisitPlace mVisitPlace = new VisitPlace();

	private void visitPlace(JSONObject data) {
		BDLocation mLocation = MyApplication.getInstance().mLocation;
		VisitPlace visitPlace = new VisitPlace();
		visitPlace.name = data.optString("name");
		visitPlace.setTime(System.currentTimeMillis());
		visitPlace.locationLa = mLocation.getLatitude() + "";
		visitPlace.locationLo = mLocation.getLongitude() + "";
		// mVisitPlace is replaced before the distance check, so a second tap on the same place
		// returns early even if the first tap was too far away to be saved.
		if (!visitPlace.name.equals(mVisitPlace.name)) {
			mVisitPlace = visitPlace;
		} else {
			return;
		}
		LatLng ll = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		JSONArray alocation = data.optJSONArray("location");
		// The "location" array holds longitude at index 0 and latitude at index 1.
		LatLng llt = new LatLng(alocation.optDouble(1), alocation.optDouble(0));
		double distance = DistanceUtil.getDistance(ll, llt);
		// The visit is written to the database only when the user is within 100 of the place.
		if (distance < 100) {
			new DBVisitPlaceManager().addVisitPlace(visitPlace);
		}
	}

}
