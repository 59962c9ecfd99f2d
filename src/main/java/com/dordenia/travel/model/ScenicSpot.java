package com.dordenia.travel.model;

/**
 * A search result: a place and its matching views.
 */
public class ScenicSpot {

	public String id;

	public String name;

	/**
	 * Kept as text, as the server sends it; no unit is fixed here.
	 */
	public String distance;

	public String description;

	public String imageUrl;

	public String thumbUrl;
}
