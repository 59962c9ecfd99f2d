/*
 * Reads and replaces rows of the city table through the shared helper's writable database, which
 * the constructor opens once and every method reuses. Rows are read by position: column 0 is the
 * id and column 1 the name, matching the table built in DBHelper. addCity swaps in a new set of
 * rows, and the query methods turn rows into Location objects, an array of names, or one id or
 * name looked up by the other.
 */
package com.dordenia.travel.contentvalue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBLocationManager {

	private DBHelper helper;

	private SQLiteDatabase db;

	public DBLocationManager() {
		helper = DBHelper.getInstance();
		db = helper.getWritableDatabase();
	}

	/**
	 * An empty list leaves the table as it was; a non-empty list replaces every row. The shared
	 * database stays open for the other managers.
	 */
	public void addCity(List<Location> citys) {

		if (citys.size() > 0) {
			db.execSQL("DELETE FROM " + "city");
			for (Location city : citys) {
				// Bound values go in as id then name, matching the table's column order.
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
		// The array is sized from the row count first, so each row fills one slot in cursor order.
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
		// String.valueOf turns a null name into the text "null", so a null argument is never
		// bound.
		Cursor c = db.rawQuery("SELECT * FROM " + "city" + " where name = ?", new String[] { String.valueOf(cityName) });
		while (c.moveToNext()) {
			Location city = new Location();
			city.setId(c.getString(0));
			city.setName(c.getString(1));
			citys.add(city);
		}
		c.close();
		// Only the first matching row counts; with no match the result is an empty string.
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
	 * A caller that uses this directly must close the returned cursor, as the query methods here
	 * do once they have read it.
	 */
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM " + "city", null);
	}

}
