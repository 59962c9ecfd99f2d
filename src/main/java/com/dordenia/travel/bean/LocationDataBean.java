/*
 * Data holder for a map location with coordinates, image and audio URL; only the playing flag is
 * private, and only restPaly and play change it.
 */
package com.dordenia.travel.bean;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public class LocationDataBean {
	public String	areas;
	public int		currentDistance;
	public float	distance;
	public String	imgpath;
	private boolean	isPlaying;
	public float	latitude;
	public LatLng	llt;
	public String	mp3Url;
	public String	name;
	public float	longitude;
	public Marker	ma;
	public int vid;



	public void restPaly() {
		this.isPlaying = false;

	}

	/**
	 * Each call flips the flag, so false becomes true and true becomes false.
	 */
	public void play() {
		if (isPlaying) {
			this.isPlaying = false;
		} else {
			this.isPlaying = true;
		}

	}

	public boolean isPlaying() {
		return isPlaying;
	}
}
