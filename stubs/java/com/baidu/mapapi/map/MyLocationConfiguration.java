// Stand-in for the Baidu map SDK (a renderer): how the location dot is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	/**
	 * All arguments ignored.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL
	}
}
