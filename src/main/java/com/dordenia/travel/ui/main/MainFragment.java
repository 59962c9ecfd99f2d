/*
 * Shows a Baidu map centred on the device's position, with markers for nearby scenic spots and, on
 * request, nearby toilets and food places, plus a weather line and a list view reached by a 3D
 * flip. Location fixes from LocationClient pass through onReceiveLocation into onLocationChange,
 * which stores each fix in MyApplication for the orientation listener and the search methods, and
 * on the first fix starts the scenic-spot and weather requests. Toilet and food searches run on
 * worker threads and hand their JSON to mHandler, which draws the markers through initOverlay. A
 * marker's z-index encodes which entry it belongs to, so click handling depends on the offsets
 * used when markers are added. Lifecycle callbacks start and stop location and heading updates,
 * and onPause clears every overlay, after which onResume redraws the scenic-spot markers from
 * mPlaceDataList.
 */
package com.dordenia.travel.ui.main;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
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
import com.dordenia.travel.bean.HotPlaceBean;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.LocationRequest;
import com.dordenia.travel.ui.DetailActivity;
import com.dordenia.travel.ui.adapter.PlacesAdapter;
import com.dordenia.travel.ui.animation.Rotate3dAnimation;
import com.dordenia.travel.ui.image.ImageUtil;
import com.dordenia.travel.util.DimenUtils;
import com.dordenia.travel.util.MyOrientationListener;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.NetworkUtil;
import com.dordenia.travel.util.PlaceUtil;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.TLog;
import com.dordenia.travel.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {

	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private TextView weatherText;
	/**
	 * 是否需要记录当前位置
	 */
	private boolean isNeedRecordLocation = true;
	// UI相关
	private MapView mMapView;
	private RelativeLayout mapLay;
	ListView mViewList;
	private View playSwitchLayout;

	private static final String TAG = MainActivity.class.getSimpleName();
	LocationClient mLocClient;
	private Button btLocation;
	private Button btTolite;
	private Button btCate;
	/**
	 * Z-index offset for toilet markers; a marker's z-index minus this gives its entry in
	 * mWCContent.
	 */
	private static final int WC_START = 1000;
	/**
	 * Passed as the distance argument to the nearby toilet and food lookups.
	 */
	private static final int NEAR_DISTANCE = 2000;
	/**
	 * Z-index offset for food markers, so food indexes start at 2000, toilet ones at 1000 and
	 * scenic-spot ones at 0.
	 */
	private static final int CATE_START = 2000;
	/**
	 * Filled by worker threads in showWc and showCate, then read by initOverlay on the handler's
	 * thread.
	 */
	ArrayList<LatLng> wcLocations = new ArrayList<LatLng>();
	ArrayList<LatLng> cateLocations = new ArrayList<LatLng>();
	/**
	 * Used by the marker click listener to tell toilet and food markers apart from scenic-spot
	 * markers.
	 */
	ArrayList<Marker> wcMarkers = new ArrayList<Marker>();
	ArrayList<Marker> cateMarkers = new ArrayList<Marker>();
	ArrayList<Marker> locationMarkers = new ArrayList<Marker>();
	BitmapDescriptor mCurrentMarker;
	MyOrientationListener myOrientationListener;
	/**
	 * Latest compass heading truncated to whole degrees; both the orientation listener and
	 * onLocationChange put it into the location layer.
	 */
	int mOriention;

	ImageView mapIcon;

	public LatLng tmpLl;
	/**
	 * Cleared by the first fix, so scenic spots and weather are requested once per fragment
	 * instance.
	 */
	boolean isFirstLoc = true;
	// 覆盖物
	BitmapDescriptor bdLocation = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location);
	/**
	 * Toilet icon; like bdLocation and bdCate it is shared by every marker of its kind and
	 * recycled in onDestroy.
	 */
	BitmapDescriptor bdWc = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_wc);
	BitmapDescriptor bdCate = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_food);
	/**
	 * Raw search results, kept so a marker's z-index minus its offset can look up the entry's
	 * name.
	 */
	JSONArray mWCContent;
	JSONArray mCateContent;
	/**
	 * Bound to the looper of the thread that creates the fragment; the worker threads in showWc
	 * and showCate post their results here, so the markers are added on that thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_WC_LAYRER:
				mWCContent = (JSONArray) msg.obj;
				initOverlay(wcLocations, 1);
				break;
			case UPDATE_CATE_LAYRER:
				mCateContent = (JSONArray) msg.obj;
				initOverlay(cateLocations, 2);
				break;

			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// by default.
			return false;
		}
	});

	private static final int UPDATE_WC_LAYRER = 1001;
	private static final int UPDATE_CATE_LAYRER = 1002;
	/**
	 * 当前景点
	 */
	public ArrayList<HotPlaceBean> mPlaceDataList = new ArrayList<HotPlaceBean>();
	/**
	 * Location scan interval in milliseconds, passed to setScanSpan.
	 */
	private static final int SCAN_TIME = 1000;
	/**
	 * Tags passed to applyRotation and on to SwapViews to choose which view appears after the
	 * flip.
	 */
	private static final int TAG_SWITCH_LIST = 0;
	private static final int TAG_SWITCH_MAP = 1;
	/**
	 * Rounded marker bitmaps made in addHotViews, kept so onPause can recycle them once the map
	 * overlays are cleared.
	 */
	ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
	/**
	 * Position of the last weather request, compared with new positions in getWeahter.
	 */
	private LatLng weatherLocation;

	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivityContext(), R.layout.main_layout,
				null);
		// initView must run first because initBaiduMap reads the mMapView it looks up, and the
		// orientation listener must exist before onStart starts it.
		initView(view);
		initOritationListener();
		initBaiduMap();
		netRemind();
		// Lets the hardware volume keys adjust media volume while this screen is showing.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Every click first closes any open toilet or food info window.
		mBaiduMap.hideInfoWindow();
		switch (v.getId()) {
		// All three buttons centre the map on MyApplication's current position; the food and
		// toilet cases then also toggle their marker layer.
		case R.id.current_location:
			setCenterLocation(MyApplication.getInstance().getCurrentLatlon());
			break;
		case R.id.show_food:
			setCenterLocation(MyApplication.getInstance().getCurrentLatlon());
			cateControl();
			break;
		case R.id.show_wc:
			setCenterLocation(MyApplication.getInstance().getCurrentLatlon());
			toliteControl();
			break;
		case R.id.map_icon:
			mapAndListControl();
			break;
		default:
			break;
		}
	}

	/**
	 * mapIcon being selected means the map is showing, and initView starts it selected; a click
	 * flips to the other view through applyRotation. Switching to the list rebuilds its adapter
	 * from mPlaceDataList only when there is at least one place, so an empty list keeps whatever
	 * adapter it had.
	 */
	private void mapAndListControl() {
		if (mapIcon.isSelected()) {
			mapIcon.setSelected(false);
			applyRotation(TAG_SWITCH_LIST, 0, 90);
			if (mPlaceDataList != null && mPlaceDataList.size() > 0) {
				mViewList.setAdapter(new PlacesAdapter(getActivityContext(),
						mPlaceDataList));
				mViewList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Tapping a row records the place id in MyApplication before
								// opening DetailActivity, which is given no id here.
								MyApplication.getInstance().mCurrentPlaceId = mPlaceDataList
										.get(position).id;
								DetailActivity
										.startDetailActivity(getActivity());
							}
						});
			}
		} else {
			mapIcon.setSelected(true);
			applyRotation(TAG_SWITCH_MAP, 0, 90);
		}
	}

	private void initView(View view) {
		mapLay = (RelativeLayout) view.findViewById(R.id.map_layout);
		mViewList = (ListView) view.findViewById(R.id.view_list);
		btLocation = (Button) view.findViewById(R.id.current_location);
		btTolite = (Button) view.findViewById(R.id.show_wc);
		btCate = (Button) view.findViewById(R.id.show_food);
		weatherText = (TextView) view.findViewById(R.id.current_weather);
		weatherText.setVisibility(View.GONE);
		mapIcon = (ImageView) view.findViewById(R.id.map_icon);
		// Starts selected, matching the map being the visible view.
		mapIcon.setSelected(true);
		mapIcon.setOnClickListener(this);
		btTolite.setOnClickListener(this);
		btCate.setOnClickListener(this);
		btLocation.setOnClickListener(this);
		playSwitchLayout = view.findViewById(R.id.main_frame);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
	}

	/**
	 * A scenic-spot marker's z-index is its position in mPlaceDataList, so it maps straight back
	 * to the place; any exception, such as an index with no entry, is caught and nothing opens.
	 */
	private void goLocationDetail(Marker marker) {
		int zIndex = marker.getZIndex();
		try {
			HotPlaceBean data = mPlaceDataList.get(zIndex);
			MyApplication.getInstance().mCurrentPlaceId = data.id;
			DetailActivity.startDetailActivity(getActivity());
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the food place's name in an info window on the marker. The index is the z-index minus
	 * CATE_START, so 2004 gives entry 4 of mCateContent. The name goes through Html.fromHtml, the
	 * button is turned into a bitmap for the window with a y offset of -47, and clicks on the
	 * window do nothing.
	 */
	private void showCateDetail(Marker marker) {
		// 创建InfoWindow展示的view
		Button button = new Button(getActivityContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setTextColor(getResources().getColor(R.color.black));
		button.setTextSize(14);
		int zIndex = marker.getZIndex() - CATE_START;
		try {
			JSONObject data = (JSONObject) mCateContent.get(zIndex);
			if (data != null) {
				button.setText(Html.fromHtml(data.optString("name")));
				// 创建InfoWindow的点击事件监听者
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
					}
				};
				// 定义用于显示该InfoWindow的坐标点
				LatLng ll = marker.getPosition();
				// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(button), ll, -47, listener);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toilet counterpart of showCateDetail: the z-index minus WC_START indexes mWCContent, so 1000
	 * gives the first entry.
	 */
	private void showWcDetail(Marker marker) {

		// 创建InfoWindow展示的view
		Button button = new Button(getActivityContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setTextColor(getResources().getColor(R.color.black));
		button.setTextSize(14);
		int zIndex = marker.getZIndex() - WC_START;
		try {
			JSONObject data = (JSONObject) mWCContent.get(zIndex);
			if (data != null) {
				button.setText(Html.fromHtml(data.optString("name")));
				// 创建InfoWindow的点击事件监听者
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
					}
				};
				// 定义用于显示该InfoWindow的坐标点
				LatLng ll = marker.getPosition();
				// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(button), ll, -47, listener);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets up heading updates that keep the location arrow turned the way the device faces; they
	 * are started and stopped in onStart and onStop.
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				MyApplication.getInstance());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// Each orientation change re-posts the last stored location with the new
						// heading; before the first fix only the heading is kept.
						mOriention = (int) x;
						if (MyApplication.getInstance().mLocation == null) {
							return;
						}

						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(
										MyApplication.getInstance().mLocation
												.getRadius())
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mOriention)
								.latitude(
										MyApplication.getInstance().mLocation
												.getLatitude())
								.longitude(
										MyApplication.getInstance().mLocation
												.getLongitude()).build();
						mBaiduMap.setMyLocationData(locData);
					}
				});
	}

	// 定位相关
	private void initBaiduMap() {
		// Configures the map, the marker clicks and the location client; the client is only
		// created here and starts in onStart.
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位图层配置
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));

		// Initial zoom is 16; setCenterLocation later zooms closer, to 18.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		// Dispatch goes by membership in wcMarkers or cateMarkers, and any other marker is treated
		// as a scenic spot. Returning true consumes the click.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (wcMarkers.contains(marker)) {
					showWcDetail(marker);
				} else if (cateMarkers.contains(marker)) {
					showCateDetail(marker);
				} else {
					goLocationDetail(marker);
				}
				return true;
			}
		});

		mLocClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				// 存储定位信息
				String newS = location.getAddrStr();
				// Only a non-empty address that differs from the saved one is stored, and only the
				// first such change during this fragment's life is also passed to PlaceUtil.visit.
				if (!TextUtils.isEmpty(newS)) {
					String oldS = SharePreferenceUtil.getShareLocation();
					if (TextUtils.isEmpty(oldS) || !newS.equals(oldS)) {
						SharePreferenceUtil.setShareLocation(newS);
						if (isNeedRecordLocation) {
							PlaceUtil.visit(newS);
							// 设定目前只启动一次记录
							isNeedRecordLocation = false;
						}
					}
				}
				// Runs for every non-null fix, whether or not the address changed.
				onLocationChange(location);
			}
		});

		// 定位设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(SCAN_TIME * 30);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(SCAN_TIME);
		// Addresses are needed because onReceiveLocation reads getAddrStr.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * Pushes the fix, with the last heading, into the location layer and stores it in
	 * MyApplication, where the orientation listener, showWc and showCate read it. The first fix
	 * also triggers the scenic-spot and weather requests.
	 */
	private void onLocationChange(BDLocation location) {

		MyLocationData locData;
		locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.direction(mOriention).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();

		mBaiduMap.setMyLocationData(locData);
		MyApplication.getInstance().mLocation = location;
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		if (isFirstLoc) {
			isFirstLoc = false;
			getCurrentPlaces(location);
			getWeahter(ll);
		}
	}

	/**
	 * 天气
	 * 
	 * @param ll
	 */
	private void getWeahter(LatLng ll) {
		// If a weather position is already stored and the new one is more than 10000 from it by
		// DistanceUtil, the method returns without a request; otherwise it stores the new position
		// and sends the request.
		if (weatherLocation != null) {
			double du = DistanceUtil.getDistance(ll, weatherLocation);
			if (du > 10000) {
				return;
			}
		}
		weatherLocation = ll;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ak", "YOUR_BAIDU_AK");
		// The location sent comes from MyApplication's stored position, not from ll.
		hashMap.put("location", MyApplication.getInstance()
				.getLocationLoLaStr());
		hashMap.put("output", "json");
		MyVolley.getInstance().volleyGet(
				"http://api.map.baidu.com/telematics/v3/weather", hashMap,
				new MyVolley.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						String weaterData = LocationRequest
								.getWeather(response);
						TLog.e(weaterData);
						// The weather line stays hidden until a non-empty result arrives.
						if (!TextUtils.isEmpty(weaterData)) {
							weatherText.setVisibility(View.VISIBLE);
							weatherText.setText(weaterData);
						}
					}

					@Override
					public void onFailed(VolleyError error) {
						TLog.e(error.toString());
					}
				}, null);
	}

	/**
	 * Adds one marker per location and stops after index 100, so one call adds at most 101
	 * markers. Option 1 uses the toilet icon and the WC_START offset, option 2 the food icon and
	 * CATE_START; only these two options add markers, each recorded in wcMarkers or cateMarkers
	 * for click dispatch.
	 */
	public void initOverlay(ArrayList<LatLng> locations, int option) {
		BitmapDescriptor bd = bdLocation;
		int i = 0;
		for (LatLng llt : locations) {
			if (i > 100) {
				break;
			}
			// The marker z-index carries its list position plus an offset: WC_START for toilets
			// and CATE_START for food. For example, the third toilet gets 1002, and showWcDetail
			// subtracts 1000 to find entry 2 in mWCContent.
			int index = i;
			switch (option) {
			case 1:
				bd = bdWc;
				index += WC_START;
				break;
			case 2:
				bd = bdCate;
				index += CATE_START;
				break;
			default:
				break;
			}
			OverlayOptions ooA = new MarkerOptions().position(llt).icon(bd)
					.zIndex(index);
			switch (option) {
			case 1:
				Marker ma = (Marker) (mBaiduMap.addOverlay(ooA));
				wcMarkers.add(ma);
				break;
			case 2:
				Marker maa = (Marker) (mBaiduMap.addOverlay(ooA));
				cateMarkers.add(maa);
				break;

			default:
				break;
			}
			i++;
		}
	}

	/**
	 * 添加当前地点
	 */
	private void addHotViews() {

		// For each place, loads the small thumbnail asynchronously and, once it loads, builds a
		// 125 dp wide card with name and image and adds it as a marker. Places whose image load
		// fails or is cancelled get no marker.
		for (int i = 0; i < mPlaceDataList.size(); i++) {
			HotPlaceBean data = mPlaceDataList.get(i);
			// The z-index is the place's position in mPlaceDataList, which goLocationDetail uses
			// to find it again.
			int index = i;
			ImageLoader.getInstance().loadImage(data.imgpathS,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							View mView = View.inflate(getActivityContext(),
									R.layout.main_view_itme, null);
							mView.setLayoutParams(new ViewGroup.LayoutParams(
									DimenUtils.dp2px(getActivityContext(),
											125), ViewGroup.LayoutParams.WRAP_CONTENT));
							((TextView) mView.findViewById(R.id.view_name))
									.setText(data.name);
							((ImageView) mView.findViewById(R.id.view_image))
									.setImageBitmap(loadedImage);
							// The card is rendered off-screen into a bitmap, its corners are
							// rounded with radius 12, and it is kept in bitList so onPause can
							// recycle it.
							Bitmap bitmap = ImageUtil.toRoundCorner(ViewUtil
									.getViewBitmap(mView), 12);
							bitList.add(bitmap);
							BitmapDescriptor bd = BitmapDescriptorFactory
									.fromBitmap(bitmap);
							OverlayOptions ooA = new MarkerOptions()
									.position(data.latLng).icon(bd)
									.zIndex(index);
							try {
								// Failures while adding the overlay are logged, not thrown out of
								// the image callback.
								mBaiduMap.addOverlay(ooA);
							} catch (Exception e) {
								TLog.e(e);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	public void clearOverlay() {
		mBaiduMap.clear();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Clearing removes every overlay, toilet and food markers included, before the marker
		// bitmaps are recycled.
		clearOverlay();
		for (Bitmap bit : bitList) {
			bit.recycle();
		}
		bitList.clear();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		// Redraws the scenic markers from mPlaceDataList; on the first resume the list is still
		// empty, and getShowPlaces draws them when its results arrive.
		addHotViews();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		mLocClient.start();
		myOrientationListener.start();
		// 开启图层定位
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocClient.stop();
		// 关闭方向感应监听
		myOrientationListener.stop();

		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
	}

	@Override
	public void onDestroy() {
		// 回收 bitmap 资源
		bdLocation.recycle();
		bdWc.recycle();
		bdCate.recycle();
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Toggles the toilet layer by the button's selected state: turning it off removes its markers
	 * and clears wcLocations, turning it on starts a new search through showWc.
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
	 * The same toggle for the food layer, using cateMarkers, cateLocations and showCate.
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
	 * Does nothing until a fix is stored in MyApplication. On a worker thread it queries nearby
	 * toilets with a latitude,longitude string and returns early on a null or empty result. It
	 * then appends each entry's coordinates to wcLocations and posts the whole array to mHandler;
	 * an entry that fails to parse is logged and skipped.
	 */
	private void showWc() {
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					JSONArray content = new LocationRequest().getNerbWc(
							mLocation.getLatitude() + ","
									+ mLocation.getLongitude(), NEAR_DISTANCE);
					if (content == null || content.length() < 1) {
						return;
					}

					for (int i = 0; i < content.length(); i++) {
						try {
							JSONObject location = ((JSONObject) content.get(i))
									.optJSONObject("location");
							LatLng llt = new LatLng(location
									.optDouble("lat"), location
									.optDouble("lng"));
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
			}).start();
		}
	}

	/**
	 * Food counterpart of showWc; the query string comes from MyApplication.getLocationStr, and
	 * only a null result ends early, so an empty array still reaches the handler.
	 */
	private void showCate() {
		final BDLocation mLocation = MyApplication.getInstance().mLocation;
		if (mLocation != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					JSONArray content = new LocationRequest().getNerbCate(
							MyApplication.getInstance().getLocationStr(), NEAR_DISTANCE);
					if (content == null) {
						return;
					}

					for (int i = 0; i < content.length(); i++) {
						try {
							JSONObject location = ((JSONObject) content.get(i))
									.optJSONObject("location");
							LatLng llt = new LatLng(location
									.optDouble("lat"), location
									.optDouble("lng"));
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
	 * 获取定位信息
	 * 
	 * @param location
	 */
	private void getCurrentPlaces(final BDLocation location) {

		// 更新最新定位信息——首次定位时调用
		new Thread(new Runnable() {

			// Runs off the main thread: first LocationRequest.updateToNewLocation, then the
			// scenic-spot request.
			@Override
			public void run() {

				if (location != null) {
					getCurrentLocationName(location);
				}

			}

			/**
			 * 获取最新定位景点,并且获取附近景点
			 * 
			 * @param location
			 */
			private void getCurrentLocationName(final BDLocation location) {
				// The returned place name is only logged, and only when non-empty.
				String ls = LocationRequest.updateToNewLocation(location);
				if (!TextUtils.isEmpty(ls)) {
					Log.e("sai", "current place is:" + ls);
				}
				// This request takes longitude first, then latitude, the reverse of the toilet
				// query.
				String locationStr = location.getLongitude() + ","
						+ location.getLatitude();
				getShowPlaces(locationStr);
			}

		}).start();
	}

	/**
	 * 获取观赏景点
	 * 
	 * @param locationStr
	 */
	private void getShowPlaces(final String locationStr) {
		// Only a response whose status is 1 and whose scenic array is non-empty is used.
		LocationRequest.getNerbyplaceNew(locationStr, new MyVolley.ResultCallback() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONArray content = null;
					JSONObject resultObj = new JSONObject(result);
					if (resultObj.optInt("status") == 1) {
						content = resultObj.optJSONArray("scenic");
					}
					if (content == null || content.length() < 1) {
						return;
					}

					ArrayList<LatLng> travleLocations = new ArrayList<LatLng>();
					// 设置附近的景点数据
					for (int j = 0; j < content.length(); j++) {
						// Each entry becomes a HotPlaceBean, with areas as the name and jl as the
						// distance.
						JSONObject dat = (JSONObject) content.get(j);
						HotPlaceBean hot = new HotPlaceBean();
						hot.id = dat.optString("id");
						hot.name = dat.optString("areas");
						hot.level = dat.optString("level");
						hot.distance = dat.optInt("jl");
						LatLng llt = new LatLng(dat.optDouble("latitude"), dat
								.optDouble("longitude"));
						travleLocations.add(llt);
						hot.latLng = llt;
						hot.imgpath = dat.optString("imgpath");
						// The thumbnail path swaps the imgs folder for imgs_230_128; addHotViews
						// loads this image.
						hot.imgpathS = "http://trip.example" + dat.optString("imgpath").replace("imgs",
								"imgs_230_128");
						// Entries are appended, not replaced; this runs once per fragment because
						// only the first fix triggers it.
						mPlaceDataList.add(hot);
					}
					addHotViews();
				} catch (JSONException e) {
					Log.e("", "", e);
				}

			}

			@Override
			public void onFailed(VolleyError error) {
			}
		});
	}

	/**
	 * Moves the map to cenpt at zoom 18.
	 */
	private void setCenterLocation(LatLng cenpt) {
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f)
				.build();

		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(msu);
	}

	private void netRemind() {
		// Shows one toast: Wi-Fi, mobile data or no network.
		if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			if (NetworkUtil.isWiFiActive(MyApplication.getInstance())) {
				RemindUtil.makeToast(R.string.net_wifi);
			} else {
				RemindUtil.makeToast(R.string.net_3g);
			}

		} else {
			RemindUtil.makeToast(R.string.no_net);
		}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param tag
	 *            TAG_SWITCH_LIST to show the list, TAG_SWITCH_MAP to show the
	 *            map
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int tag, float start, float end) {
		// Find the center of the container
		final View layout = playSwitchLayout;
		// The rotation pivots on the container's centre. The first half turns from 0 to 90 degrees
		// in 150 ms, speeding up, and DisplayNextView carries on when it ends.
		float centerX = layout.getWidth() / 2.0f;
		float centerY = layout.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(150);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(tag));
		playSwitchLayout.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int tag;

		private DisplayNextView(int tag) {
			this.tag = tag;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting runs the swap on the view's thread after this callback returns, while the
			// container stands edge-on at 90 degrees.
			playSwitchLayout.post(new SwapViews(tag));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int tag;

		public SwapViews(int position) {
			tag = position;
		}

		@Override
		public void run() {
			View layout = null;
			// Hides one view and shows the other according to tag.
			if (tag == TAG_SWITCH_LIST) {
				layout = mViewList;

				mapLay.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			} else if (tag == TAG_SWITCH_MAP) {
				layout = mapLay;

				mViewList.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}

			float centerX = layout.getWidth() / 2.0f;
			float centerY = layout.getHeight() / 2.0f;

			// A view that was just made visible may not be laid out yet, so its size reads 0;
			// measuring with spec 0, which is UNSPECIFIED, gives a size to pivot around.
			if (centerX == 0 || centerY == 0) {
				layout.measure(0, 0);
				centerX = layout.getMeasuredWidth() / 2.0f;
				centerY = layout.getMeasuredHeight() / 2.0f;
			}
			// Create a new 3D rotation with the supplied parameter
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90.0f, 0.0f,
					centerX, centerY, 310.0f, false);
			// The second half turns from -90 to 0 degrees over 250 ms, slowing down, so the new
			// view swings into place.
			rotation.setDuration(250);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			playSwitchLayout.startAnimation(rotation);
		}
	}
}
