package com.dordenia.travel.model;

/**
 * A ticket offer; url is its buy page.
 */
public class TicketInfo {

	public String title;

	public String desc;

	/**
	 * Both prices stay text and are shown as given; nothing here computes with them.
	 */
	public String price;

	public String priceNow;

	public String url;
}
