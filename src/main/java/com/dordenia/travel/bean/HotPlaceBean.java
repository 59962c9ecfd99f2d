/*
 * Plain data holder for a place: id, name, two image paths, map coordinate, address, province,
 * distance and level, with type starting at 1.
 */
package com.dordenia.travel.bean;

import com.baidu.mapapi.model.LatLng;

public class HotPlaceBean {

	public String	id;

	public String	name;

	public String	imgpath	= null;

	public String	imgpathS;

	public LatLng	latLng;

	public String	address;

	public String	province;

	public int		distance;

	public String	level;

	public int type = 1;
}
