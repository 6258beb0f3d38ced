/*
 * Writes DriverBindInfo rows into the driver_info table through one shared instance over DBHelper.
 * Each licence becomes its own insert with CONFLICT_REPLACE, so a row that clashes on a unique key
 * of that table replaces the old row instead of failing.
 */
package com.dradador.cy.module.pubsrv.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.module.pubsrv.bean.DriverBindInfo;

import java.util.List;

/**
 * The driving licences bound to the user.
 */
public class DriverInfoDAO {
	private static DriverInfoDAO instance;
	private final DBHelper helper;

	private DriverInfoDAO(Context context) {
		helper = DBHelper.getDBHelper(context);
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the context of later calls
	 * is ignored.
	 */
	public static synchronized DriverInfoDAO getInstance(Context context) {
		if (instance == null) {
			instance = new DriverInfoDAO(context);
		}
		return instance;
	}

	public void insertData(List<DriverBindInfo> licences) {
		// A null list writes nothing and does not throw.
		if (licences == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		for (DriverBindInfo licence : licences) {
			ContentValues values = new ContentValues();
			values.put("guid", licence.getGuid());
			values.put("name", licence.getName());
			values.put("number", licence.getNumber());
			db.insertWithOnConflict("driver_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
}
