/*
 * Shows a Baidu map of scenic spots, tracks the user's position and reads spot introductions aloud
 * through MySpeaker. onCreate wires the buttons, installs a marker-click handler and starts a
 * LocationClient whose fixes arrive about once a second in onLocationChange. That method publishes
 * each fix to MyApplication, can auto-narrate a nearby spot, and on the first fix starts a worker
 * thread that loads the spots. Worker threads fill coordinate lists and post the raw JSON arrays
 * to mHandler, which stores them and draws markers. Each marker's zIndex encodes its position in
 * the matching JSON array, which is how the click handler and the popups find a spot's data.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.baidu.mapapi.map.PolylineOptions;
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
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceActivity extends Activity implements View.OnClickListener {
	private static final String TAG = PlaceActivity.class.getSimpleName();
	/**
	 * Passed as the radius argument to both the nearby-toilet and nearby-food queries.
	 */
	private static final int NEAR_DISTANCE = 2000;// 周边厕所和美食的搜索范围
	private static final int LOCATION_DISTANCE = 20000;
	/**
	 * addPath ignores a point that lies less than this many metres from tmpLl.
	 */
	private static final int PATH_DISTANCE = 1;// color main path distance
	/**
	 * JSON key of a spot's id, used both to fetch an introduction and to look it up in mIntroMap.
	 */
	private static final String UID = "vid";
	/**
	 * Scan span in milliseconds handed to the location client, so a fix arrives about every
	 * second.
	 */
	private static final int SCAN_TIME = 1000;
	/**
	 * Compared in metres with DistanceUtil results: onLocationChange uses <=, isNeedRemind uses <.
	 */
	private static final int AUTO_PLAY_DISTANCE = 100;//自动播放距离
	/**
	 * Message codes for mHandler; each pairs a posted JSON array with one marker layer.
	 */
	private static final int UPDATE_LAYRER = 1000;
	private static final int UPDATE_WC_LAYRER = 1001;
	private static final int UPDATE_CATE_LAYRER = 1002;
	/**
	 * zIndex offsets that keep the three layers apart: spots use their list index, toilets 1000
	 * plus index, food 2000 plus index. For example, the third toilet marker has zIndex 1002, and
	 * subtracting WC_START gives entry 2 of mWCContent.
	 */
	private static final int WC_START = 1000;
	private static final int CATE_START = 2000;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button btContorl, btMine, btTolite, btCate,btPhoto,btLocation;

	private InfoWindow mInfoWindow;
	BitmapDescriptor mCurrentMarker;
	/**
	 * addPath compares each new point against this one.
	 */
	public LatLng tmpLl;
	/**
	 * Points of the drawn path, in the order they were accepted.
	 */
	ArrayList<LatLng> locations = new ArrayList<LatLng>();
	/**
	 * Coordinate lists filled on worker threads and read by initOverlay once mHandler receives the
	 * matching message.
	 */
	ArrayList<LatLng> wcLocations = new ArrayList<LatLng>();
	ArrayList<LatLng> cateLocations = new ArrayList<LatLng>();
	ArrayList<LatLng> travleLocations = new ArrayList<LatLng>();
	/**
	 * Toilet and food markers are kept so that clicks can be classified and the layers removed
	 * again. Spot markers are not stored anywhere.
	 */
	ArrayList<Marker> wcMarkers = new ArrayList<Marker>();
	ArrayList<Marker> cateMarkers = new ArrayList<Marker>();
	ArrayList<Marker> locationMarkers = new ArrayList<Marker>();
	/**
	 * Arrays whose indices line up with marker zIndex values after their offset is subtracted.
	 */
	JSONArray mContent, mWCContent, mCateContent;

	LocationClient mLocClient;
	/**
	 * Cleared on the first fix, so the centring and the spot loading in onLocationChange happen
	 * once.
	 */
	boolean isFirstLoc = true;
	/**
	 * Set by autoPlayControl; while true, every fix is checked against the spots.
	 */
	boolean isAutoPlay = false;

	public static void goPlacesActivity(Context context) {
		Intent intent = new  Intent(context, PlaceActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and initBaiduMap look up their views.
		setContentView(R.layout.activity_overlay);
		initView();
		// 初始化地图
		initBaiduMap();
	}

	private void initView() {
		btContorl = (Button) this.findViewById(R.id.button_control);
		btMine = (Button) this.findViewById(R.id.button_mine);
		btTolite = (Button) this.findViewById(R.id.button_tolite);
		btCate = (Button) this.findViewById(R.id.button_cate);
		btPhoto = (Button) this.findViewById(R.id.button_photo);
		btLocation = (Button) this.findViewById(R.id.current_location);
		//显示返回按钮，隐藏天气
		this.findViewById(R.id.go_home).setOnClickListener(this);
		this.findViewById(R.id.go_home).setVisibility(View.VISIBLE);
		this.findViewById(R.id.current_weather).setVisibility(View.GONE);
		
		btContorl.setOnClickListener(this);
		btMine.setOnClickListener(this);
		btTolite.setOnClickListener(this);
		btCate.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btLocation.setOnClickListener(this);
		
		this.findViewById(R.id.take_pic).setOnClickListener(this);
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		// The branch is chosen by list membership: markers in wcMarkers or cateMarkers are toilets
		// or food, and any other marker is treated as a scenic spot indexed directly by zIndex.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (wcMarkers.contains(marker)) {
					final Button button = new Button(getApplicationContext());
					button.setBackgroundResource(R.drawable.popup);
					button.setTextColor(getResources().getColor(R.color.black));
					button.setTextSize(14.0f);
					int zIndex = marker.getZIndex() - WC_START;
					try {
						// JSONArray.get throws JSONException when the index is outside the array;
						// that exception is caught below and no popup is shown.
						final JSONObject data = (JSONObject) mWCContent.get(zIndex);
						if (data != null) {
							button.setText(Html.fromHtml(data.optString("name")));

							// Toilet popups only show a name; tapping them does nothing.
							InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
								}
							};
							LatLng ll = marker.getPosition();
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(button),
									ll, -47, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (cateMarkers.contains(marker)) {
					final Button button = new Button(getApplicationContext());
					button.setBackgroundResource(R.drawable.popup);
					button.setTextColor(getResources().getColor(R.color.black));
					button.setTextSize(14.0f);
					int zIndex = marker.getZIndex() - CATE_START;
					try {
						// Same lookup as the toilet branch, against mCateContent after subtracting
						// CATE_START.
						final JSONObject data = (JSONObject) mCateContent.get(zIndex);
						if (data != null) {
							button.setText(Html.fromHtml(data.optString("name")));

							InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
								}
							};
							LatLng ll = marker.getPosition();
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(button),
									ll, -47, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					final Button button = new Button(getApplicationContext());
					button.setBackgroundResource(R.drawable.popup);
					button.setTextColor(getResources().getColor(R.color.black));
					button.setTextSize(14.0f);

					// Spot markers carry no offset, so zIndex is the index into mContent directly.
					int zIndex = marker.getZIndex();
					try {
						final JSONObject data = (JSONObject) mContent.get(zIndex);
						if (data != null) {
							// Spot popups add a second, smaller line inviting the user to tap for
							// narration.
							button.setText(Html.fromHtml(data.optString("name")
									+ "<br/><font size=\"2\" >"
									+ "点击讲解</font>"));

							// Tapping a spot popup narrates it and marks the control button
							// selected, so the next press of that button cancels the speech.
							InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									visitPlace(data);
									showCancle();
								}
							};
							LatLng ll = marker.getPosition();
							mInfoWindow = new InfoWindow(
									BitmapDescriptorFactory.fromView(button),
									ll, -47, listener);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning true consumes the click, so the map does not apply its own marker
				// handling.
				return true;
			}
		});
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				onLocationChange(location);
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(SCAN_TIME);
		mLocClient.setLocOption(option);
		// From here, fixes are delivered to the listener above until onDestroy stops the client.
		mLocClient.start();
	}

	private void onLocationChange(BDLocation location) {
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();

		mBaiduMap.setMyLocationData(locData);
		// Publishes the fix app-wide; showWc, showCate, visitPlace, isNeedRemind and the locate
		// button all read it from there.
		MyApplication.getInstance().mLocation = location;
		// 将地图移动到当前位置
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// Auto-play narrates the first spot within 100 m. Because visitPlace skips a spot whose
		// name matches the last one, standing near the same spot across many one-second fixes
		// speaks it only once.
		if (mContent != null && isAutoPlay) {
			for (int i = 0; i < mContent.length(); i++) {
				JSONObject data;
				try {
					data = (JSONObject) mContent.get(i);
					JSONArray alocation = data.optJSONArray("location");
					// Each spot's "location" array is read as longitude at index 0 and latitude at
					// index 1.
					LatLng llt = new LatLng(alocation.optDouble(1), alocation.optDouble(0));
					if (DistanceUtil.getDistance(ll, llt) <= AUTO_PLAY_DISTANCE) {
						visitPlace(data);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Only the first fix centres the map, on the user and then on the detail place, and starts
		// loading scenic spots, so the spot list is fetched once per activity.
		if (isFirstLoc == true) {
			isFirstLoc = false;
			// 第一次以当前位置为中心
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			getCurrentPlaces(location);
			// 以详情数据中的位置为中心
			LatLng cenpt = new LatLng(MyApplication.getInstance().mDetailData.optDouble("latitude"),MyApplication.getInstance().mDetailData.optDouble("longitude"));
			// 定义地图状态
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16)
					.build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(msu);
		}
	}

	/**
	 * add point as the main path
	 */
	private void addPath(LatLng ll) {
		if (tmpLl == null || !(DistanceUtil.getDistance(ll, tmpLl) < PATH_DISTANCE)) {
			locations.add(ll);
			if (locations.size() > 2) {
				OverlayOptions ooPolyline = new PolylineOptions().width(3)
						.color(0xAAFF0000).points(locations);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
	}

	/**
	 * option 0 draws spots, 1 toilets and 2 food; any other value keeps the spot icon and no
	 * offset. Only toilet and food markers are recorded in lists.
	 */
	public void initOverlay(ArrayList<LatLng> locations,int option) {
		BitmapDescriptor bd = bdLocation;
		int i = 0;
		for (LatLng llt : locations) {
			// The point's own position, so two identical coordinates still open their own entries.
			int id = i++;
			switch (option) {
			case 0:
				bd = bdLocation;
				break;
			case 1:
				bd = bdWc;
				id += WC_START;
				break;
			case 2:
				bd = bdCate;
				id += CATE_START;
				break;
			default:
				break;
			}
			OverlayOptions ooA = new MarkerOptions().position(llt)
					.icon(bd).zIndex(id);
			Marker ma = (Marker) mBaiduMap.addOverlay(ooA);
			switch (option) {
			case 1:
				wcMarkers.add(ma);
				break;
			case 2:
				cateMarkers.add(ma);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removes every overlay from the map; the marker lists and the JSON arrays are left as they
	 * are.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle to the map view and reports the page end and pause to the
		// analytics agent.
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

	/**
	 * Icons are created when the activity is constructed and recycled in onDestroy.
	 */
	BitmapDescriptor bdLocation = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location);
	BitmapDescriptor bdWc = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_wc);;
	BitmapDescriptor bdCate = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_food);;

	@Override
	protected void onDestroy() {
		bdLocation.recycle();
		bdWc.recycle();
		bdCate.recycle();
		// Stopping the client ends location callbacks before the map view is destroyed.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Created during activity construction, so its callback runs on that thread's looper. This
	 * lets worker threads hand results to code that touches the map.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LAYRER:
				// Each array is stored before its markers are drawn, so a click on a new marker
				// finds its entry.
				mContent = (JSONArray) msg.obj;
				initOverlay(travleLocations,0);
				break;
			case UPDATE_WC_LAYRER:
				mWCContent = (JSONArray) msg.obj;
				initOverlay(wcLocations,1);
				break;
			case UPDATE_CATE_LAYRER:
				mCateContent = (JSONArray) msg.obj;
				initOverlay(cateLocations,2);
				break;
			default:
				break;
			}
			// Returning false passes the message on to Handler's own handleMessage, which this
			// Handler does not override.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Every button press closes any open popup first.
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
			// 以当前位置为中心
			LatLng cenpt = new LatLng(MyApplication.getInstance().mLocation.getLatitude(),MyApplication.getInstance().mLocation.getLongitude());
			// 定义地图状态
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16)
					.build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(msu);
			break;
		case R.id.go_home:
			finish();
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

	/**
	 * Marks the auto-play button selected after a manual narration, so pressing it next cancels
	 * the speech.
	 */
	private void showCancle() {
		btContorl.setSelected(true);
	}

	/**
	 * When selected, the button stops speech and auto-play. Otherwise auto-play is turned on only
	 * when isNeedRemind finds a spot within 100 m; if none is found, the reminder string is both
	 * spoken and shown as a toast.
	 */
	private void autoPlayControl() {
		if (btContorl.isSelected()) {
			MySpeaker.getInstance().cancle();
			btContorl.setSelected(false);
			isAutoPlay = false;
		} else {
			boolean isRemind = isNeedRemind();
			if (isRemind) {
				MySpeaker.getInstance().speak(getString(R.string.no_show_remind));
				RemindUtil.makeToast(getString(R.string.no_show_remind));
			} else {
				isAutoPlay = true;
				btContorl.setSelected(true);
			}
		}
	}

	/**
	 * Returns false as soon as any spot is closer than 100 m to the last fix. It returns true when
	 * there are no spots, the array is empty, or no spot is that close. Spots are read from their
	 * "latitude" and "longitude" fields, and mLocation must be set whenever mContent has entries.
	 */
	private boolean isNeedRemind() {
		boolean isRemind = true;
		if (mContent != null && mContent.length() >= 1) {
			isRemind = true;
			for (int i = 0; i < mContent.length(); i++) {
				JSONObject data;
				try {
					data = (JSONObject) mContent.get(i);
					LatLng llt = new LatLng(data.optDouble("latitude"), data.optDouble("longitude"));
					BDLocation location = MyApplication.getInstance().mLocation;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					if (DistanceUtil.getDistance(ll, llt) < AUTO_PLAY_DISTANCE) {
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return isRemind;
	}
	
	/**
	 * Toggles the toilet layer. Turning it off removes the markers and clears the coordinates, so
	 * the next toggle refetches them.
	 */
	private void toliteControl() {
		if (btTolite.isSelected()) {
			btTolite.setSelected(false);
			for (Marker marker : wcMarkers) {
				marker.remove();
			}
			wcLocations.clear();
		} else {
			btTolite.setSelected(true);
			showWc();
		}
	}

	/**
	 * Same toggle as toliteControl, applied to the food layer.
	 */
	private void cateControl() {
		if (btCate.isSelected()) {
			btCate.setSelected(false);
			for (Marker marker : cateMarkers) {
				marker.remove();
			}
			cateLocations.clear();
		} else {
			btCate.setSelected(true);
			showCate();
		}
	}

	/**
	 * Needs a location fix; without one, pressing the button only selects it. The query runs on a
	 * worker thread around "lat,lng", each result's location.lat and location.lng are appended to
	 * wcLocations, and the array is posted to mHandler. A null or empty result posts nothing.
	 */
	private void showWc() {
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation != null) {
			new Thread(new Runnable() {
				JSONArray content;

				@Override
				public void run() {
					if (mLocation != null) {
						LocationRequest request = new LocationRequest();
						content = request.getNerbWc(mLocation
								.getLatitude() + "," + mLocation.getLongitude(),NEAR_DISTANCE);
						if (content == null || content.length() < 1) {
							return;
						}
						for (int i = 0; i < content.length(); i++) {
							JSONObject data;
							try {
								data = (JSONObject) content.get(i);
								JSONObject location = data.optJSONObject("location");
								LatLng llt = new LatLng(location.optDouble("lat"), location.optDouble("lng"));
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
	}

	private void showCate() {
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation != null) {
			new Thread(new Runnable() {
				JSONArray content;

				@Override
				public void run() {
					LocationRequest request = new LocationRequest();
					// Unlike showWc, the query centre comes from getLocationStr, and an empty
					// array is still posted.
					content = request.getNerbCate(MyApplication.getInstance().getLocationStr(),NEAR_DISTANCE);
					if (content == null) {
						return;
					}
					for (int i = 0; i < content.length(); i++) {
						JSONObject data;
						try {
							data = (JSONObject) content.get(i);
							JSONObject location = data.optJSONObject("location");
							LatLng llt = new LatLng(location.optDouble("lat"), location.optDouble("lng"));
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
	}

	/**
	 * On a worker thread, this loads all spots, fills travleLocations, and posts the array so
	 * markers appear. It then fetches each spot's introduction one at a time by its id and caches
	 * the non-empty ones. Until a spot's introduction arrives, mIntroMap.get returns null for that
	 * spot.
	 */
	private void getCurrentPlaces(final BDLocation location) {
		new Thread(new Runnable() {
			JSONArray content;

			@Override
			public void run() {
				if (location == null) {
					return;
				}
				content = LocationRequest.getViews();
				if (content == null || content.length() < 1) {
					return;
				}
				for (int i = 0; i < content.length(); i++) {
					JSONObject data;
					try {
						data = (JSONObject) content.get(i);
						LatLng llt = new LatLng(data.optDouble("latitude"), data.optDouble("longitude"));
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

				for (int i = 0; i < content.length(); i++) {
					JSONObject data;
					try {
						data = (JSONObject) content.get(i);
						String uid = data.optString(UID);
						String intro = LocationRequest.getViewIntro(uid);
						if (!TextUtils.isEmpty(intro)) {
							mIntroMap.put(uid, intro);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}

	/**
	 * Concurrent because the worker thread writes introductions while the main thread reads them
	 * in visitPlace.
	 */
	ConcurrentHashMap<String, String> mIntroMap = new ConcurrentHashMap<String, String>();

	/**
	 * Last spot narrated; visitPlace compares spot names against it to avoid repeating itself.
	 */
	VisitPlace mVisitPlace = new VisitPlace();

	/**
	 * Builds a visit record stamped with the current time and the user's position. When the spot's
	 * name differs from the last one, the spot is remembered and its cached introduction is
	 * spoken. The visit is also saved to the database if the user is within 100 m of the spot. For
	 * example, a user 60 m away is both saved and narrated, while a popup tap from 500 m is only
	 * narrated.
	 */
	private void visitPlace(JSONObject data) {
		BDLocation mLocation = MyApplication.getInstance().mLocation;
		VisitPlace visitPlace = new VisitPlace();
		visitPlace.name = data.optString("name");
		visitPlace.setTime(System.currentTimeMillis());
		visitPlace.locationLa = mLocation.getLatitude() + "";
		visitPlace.locationLo = mLocation.getLongitude() + "";
		// optString returns an empty string for a missing name, so equals is not called on null
		// here.
		if (!visitPlace.name.equals(mVisitPlace.name)) {
			mVisitPlace = visitPlace;
			LatLng ll = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());
			LatLng llt = new LatLng(data.optDouble("latitude"), data.optDouble("longitude"));
			if (DistanceUtil.getDistance(ll, llt) < 100) {
				new DBVisitPlaceManager().addVisitPlace(visitPlace);
			}
			String uid = data.optString(UID);
			MySpeaker.getInstance().speak(mIntroMap.get(uid));
		}
	}
}
