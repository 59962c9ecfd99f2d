/*
 * Works on the same city table as DBLocationManager with the same steps: it replaces all rows,
 * reads them back as Location objects or as a name array, and finds one id or name from the other.
 * It uses the shared helper's writable database, opened once in the constructor, and reads columns
 * by position, with id at 0 and name at 1.
 */
package com.dordenia.travel.contentvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PathManager {

	private DBHelper helper;

	private SQLiteDatabase db;

	public PathManager() {
		helper = DBHelper.getInstance();
		db = helper.getWritableDatabase();
	}

	/**
	 * An empty list leaves the table untouched; otherwise all rows are replaced. The shared
	 * database stays open.
	 */
	public void addCity(List<Location> citys) {

		if (citys.size() > 0) {
			db.execSQL("DELETE FROM " + "city");
			for (Location city : citys) {
				// Each pair is bound in id, name order to fit the two-column table.
				db.execSQL("INSERT INTO " + "city" + " VALUES(?, ?)", new Object[] { city.getId(), city.getName() });
			}
		}
	}

	public ArrayList<Location> queryAllCity() {

		ArrayList<Location> citys = new ArrayList<Location>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			city.setName(c.getString(1));
			citys.add(city);
		}
		c.close();
		return citys;
	}

	public String[] queryAllCityNames() {

		Cursor c = queryTheCursor();
		// Sized from the row count so the loop fills every slot exactly once.
		String[] citys = new String[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			citys[i] = c.getString(1);
			i++;
		}
		c.close();
		return citys;
	}

	public String getCityId(String cityName) {
		ArrayList<Location> citys = new ArrayList<Location>();
		// Equality match on name; when several rows share a name, only the first one read decides
		// the result.
		Cursor c = db.rawQuery("SELECT * FROM " + "city" + " where name = ?", new String[] { String.valueOf(cityName) });
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			city.setName(c.getString(1));
			citys.add(city);
		}
		c.close();
		// With no matching row this yields "", never null.
		return citys != null && citys.size() > 0 && citys.get(0) != null ? citys.get(0).getId() : "";
	}

	public String getCityName(String cityId) {
		ArrayList<Location> citys = new ArrayList<Location>();
		Cursor c = db.rawQuery("SELECT * FROM " + "city" + " where id = ?", new String[] { String.valueOf(cityId) });
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			city.setName(c.getString(1));
			citys.add(city);
		}
		c.close();
		return citys != null && citys.size() > 0 && citys.get(0) != null && citys.get(0).getName() != null ? citys.get(0).getName() : "";
	}

	/**
	 * Reads every column of every city row; the caller closes the cursor after reading.
	 */
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM " + "city", null);
	}

}
