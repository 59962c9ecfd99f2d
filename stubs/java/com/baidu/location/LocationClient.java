// Stand-in for the Baidu location SDK (a device): hands on the fixes of android's LocationManager, addresses from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static Geocoder geocoder;
	private final LocationManager mManager;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();

	private final LocationListener mFixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
					fix.getAccuracy(), mOption.isNeedAddress ? getAddress(fix) : null);
			for (BDLocationListener listener : mListeners) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context.getApplicationContext());
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		String provider = mOption.openGps ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		// A scan span below 1000 ms still gives repeated updates here, while the Baidu SDK locates
		// only once for such a span.
		mManager.requestLocationUpdates(provider, mOption.scanSpan, 0, mFixListener,
				Looper.getMainLooper());
	}

	public void stop() {
		mManager.removeUpdates(mFixListener);
	}

	private static String getAddress(Location fix) {
		try {
			List<Address> list = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				sb.append(address.getAddressLine(i));
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}
}
