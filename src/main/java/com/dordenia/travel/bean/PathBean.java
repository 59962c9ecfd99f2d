package com.dordenia.travel.bean;

/**
 * A footprint as the path list shows it.
 */
public class PathBean {

	public String id;

	public String address;

	public String time;

	public String date;

	public String latitude;

	public String longitude;
}
