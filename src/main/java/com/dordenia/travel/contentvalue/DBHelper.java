/*
 * Opens one SQLite database at version 1 and, when it is first created, makes two tables: a
 * visit-place table with an autoincrement integer id and a city table of two text columns.
 * getInstance lazily builds one shared helper from the application context, and each manager class
 * takes its writable database from it.
 */
package com.dordenia.travel.contentvalue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private final static String	DATABASE_NAME	= "qingcong.db";

	private final static int	DATABASE_VERSION	= 1;

	private static DBHelper instance;

	/**
	 * Synchronized so that two threads calling at once still get the same helper.
	 */
	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper(MyApplication.getInstance());
		}
		return instance;
	}

	public DBHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here fixes the positional indexes the managers read and the order of
		// values in their inserts.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + VisitPlace.TABLE_NAME + "(" + VisitPlace.ID + " integer primary key autoincrement," + VisitPlace.DATE + " TEXT," + VisitPlace.TIME + " TEXT," + VisitPlace.NAME + " TEXT," + VisitPlace.LOCATIONLO + " TEXT," + VisitPlace.LOCATIONLA + " TEXT," + VisitPlace.ISUP + " integer" + ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS city(id TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
