/*
 * Writes a user's bound cars into the car_info table, one row per car.
 */
package com.dradador.cy.common.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dradador.cy.module.pubsrv.bean.DriverBindInfo;

import java.util.List;

public class CarManager {
	/** Stores the cars bound to the user of userGuid. */
	public static void insertCarInfos(SQLiteDatabase db, List<DriverBindInfo> cars, String userGuid) {
		for (DriverBindInfo car : cars) {
			ContentValues values = new ContentValues();
			values.put("guid", car.getGuid());
			values.put("user_guid", userGuid);
			values.put("name", car.getName());
			values.put("number", car.getNumber());
			// guid is car_info's primary key, so a car already stored is replaced rather than
			// duplicated; an empty list writes nothing.
			db.insertWithOnConflict("car_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
}
