/*
 * Keeps app-wide state on the single application object and sets up the image loader at start.
 * Other classes reach this state through getInstance, which returns the object stored in onCreate.
 * They read the last stored fix through the coordinate helpers, which differ only in the form and
 * in the order of latitude and longitude.
 */
package com.dordenia.travel.contentvalue;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

/**
 * The application: keeps the last fix and the place being looked at.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public BDLocation mLocation;

	public String mCurrentPlaceId;

	public String mCureentProvence = "";

	public JSONObject mDetailData;

	public boolean isPublic;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every ImageLoader display call that brings no options of its own caches in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(options).build());
	}

	/**
	 * null before the first fix.
	 */
	public LatLng getCurrentLatlon() {
		if (mLocation == null) {
			return null;
		}
		return new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
	}

	public String getLocationStr() {
		// Latitude comes first: a fix at latitude 30.5 and longitude 114.3 gives "30.5,114.3",
		// while getLocationLoLaStr gives "114.3,30.5".
		return mLocation.getLatitude() + "," + mLocation.getLongitude();
	}

	public String getLocationLoLaStr() {
		return mLocation.getLongitude() + "," + mLocation.getLatitude();
	}

	public String getLocation() {
		return getLocationLoLaStr();
	}
}
