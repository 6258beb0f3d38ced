/*
 * Writes and reads grid_item rows through the shared DBHelper, keyed by app_id. updateItem()
 * writes a whole row. queryById() rebuilds a GridItem from the first matching row and marks it as
 * a deletable cell of app type 1.
 */
package com.dradador.cy.module.appmarket.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.module.apps.bean.GridItem;

/**
 * The grid cells of added apps with the status and version the push service last reported.
 */
public class GridItemDao {
	private static GridItemDao instance;
	private final DBHelper helper;

	private GridItemDao(Context context) {
		helper = DBHelper.getDBHelper(context);
	}

	/**
	 * The context of the first call is the one kept; later contexts are ignored.
	 */
	public static synchronized GridItemDao getInstance(Context context) {
		if (instance == null) {
			instance = new GridItemDao(context);
		}
		return instance;
	}

	public void updateItem(GridItem item) {
		ContentValues values = new ContentValues();
		values.put("app_id", item.getApp_id());
		values.put("title", item.getTitle());
		values.put("url", item.getUrl());
		values.put("icon_url", item.getIcon_url());
		values.put("status", item.getStatus());
		values.put("remote_version", item.getRemoteVersion());
		// CONFLICT_REPLACE turns a clash on a unique constraint into replacing the old row instead
		// of failing.
		helper.getWritableDatabase().insertWithOnConflict("grid_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public GridItem queryById(int appId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT title, url, icon_url, status, remote_version FROM grid_item WHERE app_id = ?",
				new String[] { String.valueOf(appId) });
		try {
			// No row for the id gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			GridItem item = new GridItem();
			item.setApp_id(appId);
			item.setTitle(cursor.getString(0));
			item.setUrl(cursor.getString(1));
			item.setIcon_url(cursor.getString(2));
			item.setStatus(cursor.getInt(3));
			item.setRemoteVersion(cursor.getInt(4));
			// App type and deletability are not columns, so every row read gets these two values.
			item.setAppType(1);
			item.setDeletable(true);
			return item;
		} finally {
			cursor.close();
		}
	}
}
