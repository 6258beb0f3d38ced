/*
 * Stores and reads CacheBean rows in the cache table through one shared instance over DBHelper.
 * insertOrUpdate writes all four fields with CONFLICT_REPLACE. queryData returns data only while
 * time + expire is above the current clock, so stale rows are skipped on read but kept in the
 * table.
 */
package com.dradador.cy.module.sys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.module.sys.bean.CacheBean;

public class CacheDao {
	private static CacheDao instance;
	private final DBHelper helper;

	private CacheDao(Context context) {
		helper = DBHelper.getDBHelper(context);
	}

	public static synchronized CacheDao getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDao(context);
		}
		return instance;
	}

	/** The data cached for url while it is fresh, else null. */
	public String queryData(String url) {
		// The clock is bound as text, so it is cast to INTEGER; SQLite ranks any text above any
		// number, and without the cast no row would be fresh. For example, time 1000 and expire
		// 500 stay fresh until the clock passes 1500.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT data FROM cache WHERE url = ? AND time + expire > CAST(? AS INTEGER)",
				new String[] { url, String.valueOf(System.currentTimeMillis()) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closing in finally releases the cursor even if reading the row throws.
			cursor.close();
		}
	}

	public void insertOrUpdate(CacheBean bean) {
		ContentValues values = new ContentValues();
		values.put("url", bean.getUrl());
		values.put("data", bean.getData());
		values.put("expire", bean.getExpire());
		values.put("time", bean.getTime());
		helper.getWritableDatabase().insertWithOnConflict("cache", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
