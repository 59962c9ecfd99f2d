/*
 * Saves a visited place name to the visit-place database, with the current time, optional
 * coordinates and an upload flag of 0. The one-argument form takes its coordinates from the
 * application's latest location.
 */
package com.dordenia.travel.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.VisitPlace;

/**
 * Records footprints.
 */
public class PlaceUtil {

	public static void visit(String name, double lat, double lng) {
		// Coordinates are stored as text, so 30.25 becomes "30.25".
		record(name, lat + "", lng + "");
	}

	/**
	 * At the current fix, or without coordinates before the first one.
	 */
	public static void visit(String name) {
		BDLocation location = MyApplication.getInstance().mLocation;
		if (location == null) {
			// With no fix yet, both coordinates are stored as empty strings.
			record(name, "", "");
		} else {
			visit(name, location.getLatitude(), location.getLongitude());
		}
	}

	private static void record(String name, String lat, String lng) {
		// A null or empty name is dropped and no record is written.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		VisitPlace place = new VisitPlace();
		place.name = name;
		place.setTime(System.currentTimeMillis());
		place.locationLa = lat;
		place.locationLo = lng;
		// 0 marks the footprint as not yet uploaded; DBVisitPlaceManager.updateUpState turns it to
		// 1.
		place.isupload = 0;
		new DBVisitPlaceManager().addVisitPlace(place);
	}
}
