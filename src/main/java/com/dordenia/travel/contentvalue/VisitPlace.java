/*
 * Row model for the visit-place table: the constants name its columns and the fields hold one row
 * as strings plus an upload flag. It converts to and from PathBean, mapping the place name to the
 * address and copying the id, coordinates, date and time across. setTime splits one millisecond
 * timestamp into a date string and a time string.
 */
package com.dordenia.travel.contentvalue;

import com.dordenia.travel.bean.PathBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VisitPlace {
	
	public final static String TABLE_NAME= "visitplace";

	public final static String ID = "id";

	public final static String DATE = "date";

	public final static String TIME = "time";

	public final static String NAME = "name";

	public final static String LOCATIONLO = "locationlo";

	public final static String LOCATIONLA= "locationla";

	public final static String ISUP = "isup";

	public String id;

	public String date;

	public String time;

	public String name;

	public String locationLo;

	public String locationLa;

	public int isupload;
	/**
	 * Not stored in the table and not copied to or from PathBean.
	 */
	public boolean isIndex;

	public VisitPlace(PathBean path) {
		this.id = path.id;
		this.name = path.address;
		this.time = path.time;
		this.date = path.date;
		this.locationLa = path.latitude;
		this.locationLo = path.longitude;
		// A place built from a PathBean is always marked uploaded (1).
		this.isupload = 1;
	}

	public PathBean getPathBean() {
		PathBean path = new PathBean();
		path.id = id;
		path.address = name;
		path.longitude = locationLo;
		path.latitude = locationLa;
		path.time = time;
		path.date = date;
		return path;
	}

	public VisitPlace() {

	}

	@Override
	public String toString() {
		return "visit place name:" + name + " id:" + id;
	}

	public void setTime(long time) {
		// Both strings come from the same instant and use the device's default time zone, so date
		// and time stay consistent with each other.
		this.time = getTime(time);
		this.date = getDate(time);
	}

	public String getDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat timeS = new SimpleDateFormat("yyyy-MM-dd");
		return timeS.format(date);
	}

	public String getTime(long time) {

		Date date = new Date(time);
		SimpleDateFormat timeS = new SimpleDateFormat("HH:mm:ss");
		return timeS.format(date);
	}

}
