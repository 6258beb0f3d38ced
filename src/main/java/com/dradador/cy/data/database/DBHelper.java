/*
 * Opens one SQLite database, cy.db, through a synchronized lazy singleton and creates its five
 * tables the first time the database is opened.
 */
package com.dradador.cy.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static DBHelper helper;

	private DBHelper(Context context) {
		super(context, "cy.db", null, VERSION);
	}

	public static synchronized DBHelper getDBHelper(Context context) {
		if (helper == null) {
			// The application context is kept, so the singleton keeps no activity alive.
			helper = new DBHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cache (url TEXT PRIMARY KEY, data TEXT, expire INTEGER, time INTEGER)");
		// guid as primary key is what lets CarManager's replace-on-conflict overwrite a car
		// instead of adding a second row.
		db.execSQL("CREATE TABLE car_info (guid TEXT PRIMARY KEY, user_guid TEXT, name TEXT, number TEXT)");
		db.execSQL("CREATE TABLE driver_info (guid TEXT PRIMARY KEY, name TEXT, number TEXT)");
		db.execSQL("CREATE TABLE push_message (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, type INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE grid_item (app_id INTEGER PRIMARY KEY, title TEXT, url TEXT, icon_url TEXT, status INTEGER, remote_version INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
