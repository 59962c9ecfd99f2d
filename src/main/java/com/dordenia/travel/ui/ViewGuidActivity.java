/*
 * Runs a map-based audio guide to nearby sights. On the first location fix, a background thread
 * loads the sights, and the main-thread handler then draws one marker per sight and fills a
 * horizontal list. Fixes arrive every five seconds; while auto play is on, each fix finds the
 * nearest sight within 100 metres and plays its audio unless that sight was already auto-played.
 * Tapping a marker or a list item toggles that sight's audio, and a downloaded MP3 is preferred
 * over streaming. Marker z-index, list position and index in mContent all name the same sight, so
 * mContent must keep its order once markers exist.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.dordenia.travel.bean.LocationDataBean;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.http.FileDownUtil;
import com.dordenia.travel.http.LocationRequest;
import com.dordenia.travel.speaker.MySpeaker;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.util.DimenUtils;
import com.dordenia.travel.util.MyOrientationListener;
import com.dordenia.travel.util.PlaceUtil;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.TLog;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewGuidActivity extends Activity implements View.OnClickListener {
	private MapView mMapView;

	private HorizontalListView mPlaceList;

	private BaiduMap mBaiduMap;

	private MyOrientationListener myOrientationListener;

	/**
	 * Last compass heading, truncated from the listener's float to whole degrees and used in every
	 * MyLocationData built here.
	 */
	int mOriention;

	BitmapDescriptor mCurrentMarker;

	LocationClient mLocClient;

	/**
	 * Sights in the order the server returned them; restMarker, the click listeners and the
	 * adapter all index into this list.
	 */
	ArrayList<LocationDataBean> mContent = new ArrayList<LocationDataBean>();
	/**
	 * Sights already auto-played; they get the played icon and are never auto-played again.
	 */
	ArrayList<LocationDataBean> mAutoVisitPlace = new ArrayList<LocationDataBean>();
	/**
	 * One marker per sight, appended by initOverlay in the same order as mContent.
	 */
	ArrayList<Marker> locationMarkers = new ArrayList<Marker>();

	/**
	 * Message code the loader thread sends once it has parsed the sights.
	 */
	private static final int UPDATE_LAYRER = 1000;
	/**
	 * Radius in metres, the unit DistanceUtil.getDistance returns.
	 */
	private static final int AUTO_PLAY_DISTANCE = 100;

	boolean isFirstLoc = true;
	boolean isAutoPlay = true;

	/**
	 * Icons for the three marker states: not played, playing now and auto-played; all are recycled
	 * in onDestroy.
	 */
	BitmapDescriptor bdPlayIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_play);
	BitmapDescriptor bdPlayingIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_playing);
	BitmapDescriptor bdPlayedIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_location_played);

	/**
	 * Created on the activity's thread, so markers and the adapter are built on the UI thread even
	 * though the sights load elsewhere; the isFinishing check keeps a late message from touching a
	 * closing map.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LAYRER:
				if (!ViewGuidActivity.this.isFinishing()) {
					initOverlay(0);
					initGrid();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Replaced in initGrid; this first instance keeps notifyDataSetChanged calls from hitting
	 * null.
	 */
	GridViewAdapter mAdapter = new GridViewAdapter(
			MyApplication.getInstance());
	MediaPlayer mMediaPlayer;
	/**
	 * Set by playOneLine when a stream starts and cleared when it pauses or fails to start.
	 */
	boolean isPlay = false;
	/**
	 * Location scan interval in milliseconds.
	 */
	private static final int SCAN_TIME = 5000;


	public static void goPlacesActivity(Context context) {
		Intent intent = new Intent(context, ViewGuidActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Runs after the sights load. A tap on the sight that is already playing calls play() on it
	 * again, pauses the player and refreshes icons and cells. Any other tap centres the map on
	 * that sight and visits it without scrolling, since the user is already looking at that cell.
	 */
	private void initGrid() {
		mAdapter = new GridViewAdapter(getApplicationContext());
		mPlaceList.setAdapter(mAdapter);
		mPlaceList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postion, long arg3) {
						LocationDataBean data = mContent.get(postion);
						if (data.isPlaying()) {
							data.play();
							mMediaPlayer.pause();
							restMarker();
							mAdapter.notifyDataSetChanged();
						} else {
							setCenterLocation(data.llt);
							visitPlace(data, false);
						}
					}
				});
	}

	/**
	 * Keeps a single sight marked: the previous one is reset with restPaly before the new one is
	 * marked.
	 */
	private void setPlacePlay(LocationDataBean data) {
		if (currentData != null)
			currentData.restPaly();
		currentData = data;
		data.play();
	}

	/**
	 * Last sight passed to setPlacePlay; null until the first visit.
	 */
	private LocationDataBean currentData;

	/**
	 * setContentView must come first because the init steps look up views. Listeners are
	 * registered here, and location updates begin only in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		initView();
		initOritationListener();
		initBaiduMap();
		initMedia();
	}

	private void initMedia() {
		// Playback starts only from this callback, once preparation completes; the prepareAsync
		// call in playOneLine depends on it.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}

	/**
	 * Compared with the requested URL in playOneLine to decide whether a repeated request pauses
	 * instead of restarting.
	 */
	private String cureentUrl = "";

	/**
	 * 播放本地音乐 ，如果有本地音乐则播放，否则播放在线音乐
	 * 
	 * @param mp3Url
	 */
	private void playIntro(LocationDataBean data, String mp3Url) {
		// Maps the remote URL to its path in the download folder. A missing file, or any failure
		// while preparing it, falls back to streaming.
		String file = FileDownUtil.getMp3Dir(mp3Url);
		if (FileDownUtil.isFileExistAndNoNull(file)) {
			TLog.e("play local music:" + file);
			// Reset first, because a player that already holds a source rejects a new
			// setDataSource.
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mMediaPlayer.setDataSource(MyApplication.getInstance(),
						Uri.parse(file));
				mMediaPlayer.prepare();
			} catch (Exception e) {
				TLog.e(e);
				playOneLine(mp3Url);
			}
		} else {
			playOneLine(mp3Url);
		}
	}

	/**
	 * The same URL while streaming pauses playback. Any other URL resets the player and prepares
	 * asynchronously, so the network fetch does not block the UI thread; if starting fails, isPlay
	 * is cleared.
	 */
	private void playOneLine(String mp3Url) {
		if (isPlay && cureentUrl.equals(mp3Url)) {
			isPlay = false;
			mMediaPlayer.pause();
		} else {
			isPlay = true;
			try {
				TLog.e("play online :" + mp3Url);
				mMediaPlayer.reset();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setDataSource(mp3Url);
				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				TLog.e(e);
				isPlay = false;
			}
		}
	}

	private void initView() {
		mPlaceList = (HorizontalListView) findViewById(R.id.grid);

		findViewById(R.id.take_pic).setOnClickListener(this);
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.current_location).setOnClickListener(this);
	}

	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				MyApplication.getInstance());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						// The dot is rebuilt from the last stored fix in MyApplication; before the
						// first fix only the heading is kept.
						mOriention = (int) x;
						if (MyApplication.getInstance().mLocation == null) {
							return;
						}
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(
										MyApplication.getInstance().mLocation
												.getRadius())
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

	/**
	 * Starts at zoom 16. The marker listener maps a marker back to its sight through the z-index
	 * that initOverlay set to the sight's position, and returning true consumes the click.
	 */
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						int index = marker.getZIndex();
						LocationDataBean data = mContent.get(index);
						// Icons are refreshed before the branch and again by whichever path runs.
						restMarker();
						if (data.isPlaying()) {
							data.play();
							mMediaPlayer.pause();
							restMarker();
							mAdapter.notifyDataSetChanged();
						} else {
							visitPlace(data, true);
						}
						return true;
					}
				});

		// Configured here but started in onStart and stopped in onStop. bd09ll gives coordinates
		// in the Baidu map's own system, so the user's position, the markers and the distances all
		// agree.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes are ignored once the map view is gone.
				if (location != null && mMapView != null) {
					onLocationChange(location);
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_TIME);
		mLocClient.setLocOption(option);
	}

	/**
	 * Sets each marker's icon from its sight's state: playing comes first, then auto-played, then
	 * the default. Nothing changes until markers exist, and marker i is assumed to belong to
	 * mContent's sight i.
	 */
	protected void restMarker() {
		for (int i = 0; i < mContent.size(); i++) {
			LocationDataBean data = mContent.get(i);
			if (locationMarkers.size() > 0) {
				Marker ma = locationMarkers.get(i);
				if (data.isPlaying()) {
					ma.setIcon(bdPlayingIcon);
				} else if (mAutoVisitPlace.contains(data)) {
					ma.setIcon(bdPlayedIcon);
				} else {
					ma.setIcon(bdPlayIcon);
				}
			}
		}

	}

	/**
	 * Example: sights at 40 m and 85 m both enter waitList, and sorting puts the 40 m one first,
	 * so it plays. If that sight is already in mAutoVisitPlace, the early return ends the method
	 * and nothing below it runs for this fix.
	 */
	private void onLocationChange(BDLocation location) {

		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(mOriention)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// Stored app-wide so the orientation listener and isNeedRemind can rebuild from the latest
		// fix.
		MyApplication.getInstance().mLocation = location;
		/**
		 * 如果现在位置和地点位置距离过近则自动播放 获取距离列表 ，设置Compable规则（根据距离由小到大排序） ，返回距离最小的播放
		 */
		if (mContent != null && isAutoPlay) {
			ArrayList<LocationDataBean> waitList = new ArrayList<LocationDataBean>();
			LocationDataBean data;
			for (int i = 0; i < mContent.size(); i++) {
				data = mContent.get(i);
				LatLng llt = data.llt;
				double distance = DistanceUtil.getDistance(ll, llt);
				if (distance <= AUTO_PLAY_DISTANCE) {
					// Truncated to whole metres for SortComparator; the value is at most 100 here.
					data.currentDistance = (int) distance;
					waitList.add(data);
				}
			}
			if (waitList.size() >= 1) {
				Collections.sort(waitList, new SortComparator());
				data = waitList.get(0);
				if (mAutoVisitPlace.contains(data))
					return;
				PlaceUtil.visit(data.name, data.llt.latitude, data.llt.longitude);
				visitPlace(data, true);
				// Added after the visit so the sight is not auto-played again, even if the user
				// walks away and comes back.
				mAutoVisitPlace.add(data);
			}
		}
		// First fix only: pan to the user and load the sights once. When detail data is present,
		// the map then jumps to that sight's coordinates at zoom 18.
		if (isFirstLoc) {
			isFirstLoc = false;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			getCurrentPlaces(location);

			if (MyApplication.getInstance().mDetailData != null) {
				setCenterLocation(new LatLng(
						MyApplication.getInstance().mDetailData
								.optDouble("latitude"),
						MyApplication.getInstance().mDetailData
								.optDouble("longitude")));
			}
		}
	}

	/**
	 * Jumps without animation and zooms closer than the initial 16.
	 */
	private void setCenterLocation(LatLng cenpt) {
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * Each sight's z-index is its position in mContent, which is how the marker click listener
	 * finds the sight. The marker is kept both on the bean and in locationMarkers. Repeated calls
	 * append further markers.
	 */
	public void initOverlay(int option) {

		BitmapDescriptor bd = bdPlayIcon;

		int i = 0;

		for (LocationDataBean da : mContent) {

			LatLng llt = da.llt;

			bd = bdPlayIcon;

			OverlayOptions ooA = new MarkerOptions().position(llt).icon(bd)
					.zIndex(i);
			da.ma = (Marker) mBaiduMap.addOverlay(ooA);

			locationMarkers.add(da.ma);

			i++;
		}

	}

	public void clearOverlay() {
		mBaiduMap.clear();
	}

	/**
	 * The map view is told about pause and resume alongside the activity, and analytics tracks the
	 * page under the name "main".
	 */
	@Override
	protected void onPause() {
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
	 * Location and compass updates run only while the activity is visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mLocClient.start();
		myOrientationListener.start();
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocClient.stop();
		myOrientationListener.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	/**
	 * Overlays are removed before the descriptors they draw are recycled. The player is reset and
	 * then released, and the map view is destroyed before super.
	 */
	@Override
	protected void onDestroy() {
		clearOverlay();
		bdPlayIcon.recycle();
		bdPlayingIcon.recycle();
		bdPlayedIcon.recycle();
		mLocClient.stop();
		mMediaPlayer.reset();
		mMediaPlayer.release();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any open info window closes on every button click.
		mBaiduMap.hideInfoWindow();
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.current_location:
			setCenterLocation(MyApplication.getInstance().getCurrentLatlon());
			break;
		case R.id.take_pic:
			takePictrue();
			break;
		default:
			break;
		}
	}

	private void takePictrue() {

		startActivity(new Intent(this, PublishPhoto.class));
	}

	private void autoPlayControl() {
		boolean isRemind = isNeedRemind();
		if (isRemind) {
			MySpeaker.getInstance().speak(
					getString(R.string.no_show_remind));
			RemindUtil.makeToast(getString(R.string.no_show_remind));
		} else {
			isAutoPlay = true;
		}
	}

	/**
	 * Returns true when there are no sights or none is strictly closer than 100 m; a nearest sight
	 * at 120 m gives true. This uses < where onLocationChange uses <=.
	 */
	private boolean isNeedRemind() {
		if (mContent == null || mContent.size() < 1)
			return true;
		for (int i = 0; i < mContent.size(); i++) {
			LatLng llt = mContent.get(i).llt;
			BDLocation location = MyApplication.getInstance().mLocation;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (DistanceUtil.getDistance(ll, llt) < AUTO_PLAY_DISTANCE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs the server request off the main thread; the fix is only checked for null. An entry that
	 * fails to parse is logged and skipped, and the rest are still added before the handler is
	 * notified.
	 */
	private void getCurrentPlaces(final BDLocation location) {
		new Thread(new Runnable() {
			public void run() {
				if (location == null) {
					return;
				}
				JSONArray content = LocationRequest.getViews();
				if (content == null || content.length() < 1)
					return;
				for (int i = 0; i < content.length(); i++) {
					LocationDataBean locationData = new LocationDataBean();
					JSONObject data;
					try {
						data = (JSONObject) content.get(i);
						locationData.areas = data.optString("areas");
						locationData.name = data.optString("name");
						locationData.imgpath = data.optString("imgpath");
						locationData.vid = data.optInt("vid");

						LatLng llt = new LatLng(
								data.optDouble("latitude"), data.optDouble("longitude"));

						locationData.llt = llt;

						JSONArray jsonArray = data.optJSONArray("audios");
						// Only the first audio's path is kept; a sight without audios leaves
						// mp3Url at the bean's default.
						if (jsonArray != null && jsonArray.length() > 0)
							locationData.mp3Url = ((JSONObject) jsonArray.get(0))
									.optString("path");
						mContent.add(locationData);
					} catch (JSONException e) {
						Log.e("guide", "", e);
					}
				}
				if (content != null) {
					Message msg = new Message();
					msg.what = UPDATE_LAYRER;
					mHandler.sendMessage(msg);
				}

			}

		}).start();
	}

	/**
	 * Marks, plays, recolours and refreshes in that order, so icons and cells show the new playing
	 * state. The scroll treats each cell as 150 dp wide: position 3 scrolls by the pixel value of
	 * 450 dp. Position 0 needs no scroll.
	 */
	private void visitPlace(LocationDataBean data, boolean isScrollList) {
		setPlacePlay(data);
		playIntro(data, data.mp3Url);
		restMarker();
		mAdapter.notifyDataSetChanged();
		if (isScrollList) {
			int postion = mContent.indexOf(data);
			if (postion >= 1) {
				int lenth = DimenUtils.dp2px(
						MyApplication.getInstance(), 150) * postion;
				mPlaceList.scrollTo(lenth);
			}
		}
	}

	/**
	 * Reads mContent directly, so any change to that list needs notifyDataSetChanged. The same
	 * icon is shown while loading, for an empty URI and on failure. Images are cached in memory
	 * and on disk and decoded as RGB_565 to use less memory per pixel.
	 */
	public class GridViewAdapter extends BaseAdapter {
		DisplayImageOptions options;
		Context context;

		public GridViewAdapter(Context _context) {
			context = _context;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.qc_icon)
					.showImageForEmptyUri(R.drawable.qc_icon)
					.showImageOnFail(R.drawable.qc_icon).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return mContent.size();
		}

		@Override
		public Object getItem(int position) {
			return mContent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered and inflates only otherwise.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.grid_itme, null);
			}
			View content = convertView.findViewById(R.id.item_view);
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_place_name);
			ImageView itemImage = (ImageView) convertView
					.findViewById(R.id.item_image);
			ImageView playImage = (ImageView) convertView
					.findViewById(R.id.item_pasue);
			final LocationDataBean data = mContent.get(position);
			// A playing sight gets a white background and a selected play icon; every other sight
			// gets the other colour.
			if (data.isPlaying()) {
				playImage.setSelected(true);
				content.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				content.setBackgroundColor(getResources().getColor(R.color.tou));
				playImage.setSelected(false);
			}

			tvName.setText(data.name);

			// imgpath is a relative path appended to the server host.
			ImageLoader.getInstance().displayImage("http://trip.example" + data.imgpath, itemImage, options);
			return convertView;
		}

	}

	/**
	 * Orders sights by ascending currentDistance. It is used only on waitList, where distances are
	 * 0 to 100, so the subtraction stays small.
	 */
	class SortComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			LocationDataBean a = (LocationDataBean) lhs;
			LocationDataBean b = (LocationDataBean) rhs;
			return a.currentDistance - b.currentDistance;
		}
	};

}
