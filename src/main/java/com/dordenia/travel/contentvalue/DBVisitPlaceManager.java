/*
 * Stores and reads rows of the visit-place table through the shared helper's writable database.
 * Inserts run on a background thread, so a query made right after addVisitPlace returns may not
 * yet see the new row. Reads map columns by position in table order: id, date, time, name,
 * longitude, latitude and upload flag. updateUpState marks every row as uploaded, and the lookups
 * return the first match's id or name, or an empty string.
 */
package com.dordenia.travel.contentvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class DBVisitPlaceManager {

	private DBHelper			helper;

	private SQLiteDatabase		db;

	public DBVisitPlaceManager() {
		helper = DBHelper.getInstance();
		db = helper.getWritableDatabase();
	}

	public void addVisitPlace(final VisitPlace visitPlace) {
		// Each call hands the insert to a cached thread pool, so the caller returns before the row
		// is written, and any exception from the insert is raised on the pool thread instead of in
		// the caller.
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Seven values in table column order; a null id puts NULL into the integer primary
				// key, which lets SQLite assign the next key.
				db.execSQL("INSERT INTO " + VisitPlace.TABLE_NAME + " VALUES(?,?,?,?,?,?,?)", new Object[] { visitPlace.id, visitPlace.date, visitPlace.time, visitPlace.name, visitPlace.locationLo, visitPlace.locationLa, visitPlace.isupload });
			}
		});
	}

	/**
	 * Like the city managers, this leaves the shared database open.
	 */
	public ArrayList<VisitPlace> queryAllPlace() {

		ArrayList<VisitPlace> places = new ArrayList<VisitPlace>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			VisitPlace visitPlace = new VisitPlace();
			visitPlace.id = c.getString(0);
			visitPlace.date = c.getString(1);
			visitPlace.time = c.getString(2);
			visitPlace.name = c.getString(3);
			visitPlace.locationLo = c.getString(4);
			visitPlace.locationLa = c.getString(5);
			visitPlace.isupload = c.getInt(6);
			places.add(visitPlace);
		}
		c.close();
		return places;
	}

	public void updateUpState() {
		// There is no WHERE clause, so every row gets the flag set to 1.
		db.execSQL("UPDATE " + VisitPlace.TABLE_NAME + " set " + VisitPlace.ISUP + "=1");
	}

	public String[] queryAllCityNames() {

		Cursor c = queryTheCursor();
		String[] citys = new String[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			// The columns are id, date, time, name and so on, so the name is column 3.
			citys[i] = c.getString(3);
			i++;
		}
		c.close();
		return citys;
	}

	public String getCityId(String cityName) {
		ArrayList<Location> citys = new ArrayList<Location>();
		// Matches on the name column and returns that row's id; for example, a row with id 5 and
		// name "Park" gives "5" for the argument "Park".
		Cursor c = db.rawQuery("SELECT * FROM " + VisitPlace.TABLE_NAME + " where name = ?", new String[] { String.valueOf(cityName) });
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			// Column 3 holds the place name here, where the city table keeps its name in column 1.
			city.setName(c.getString(3));
			citys.add(city);
		}
		c.close();
		return citys != null && citys.size() > 0 && citys.get(0) != null ? citys.get(0).getId() : "";
	}

	public String getCityName(String cityId) {
		ArrayList<Location> citys = new ArrayList<Location>();
		Cursor c = db.rawQuery("SELECT * FROM " + VisitPlace.TABLE_NAME + " where id = ?", new String[] { String.valueOf(cityId) });
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			city.setName(c.getString(3));
			citys.add(city);
		}
		c.close();
		// Returns the name of the first row with the id, or "" when none is found.
		return citys != null && citys.size() > 0 && citys.get(0) != null && citys.get(0).getName() != null ? citys.get(0).getName() : "";
	}

	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM " + VisitPlace.TABLE_NAME, null);
	}

}
