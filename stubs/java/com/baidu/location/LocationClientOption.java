// Stand-in for the Baidu location SDK (a device): how often and what to locate.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * Ignored here; the Baidu SDK returns coordinates in the named type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
