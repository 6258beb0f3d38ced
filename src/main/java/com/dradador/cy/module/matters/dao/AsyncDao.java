package com.dradador.cy.module.matters.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user's bound cars and driving licences have been synced to this device.
 */
public class AsyncDao {
	private static AsyncDao instance;
	private final SharedPreferences prefs;

	private AsyncDao(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("async", Context.MODE_PRIVATE);
	}

	public static synchronized AsyncDao getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncDao(context);
		}
		return instance;
	}

	public boolean isSynced() {
		return prefs.getBoolean("synced", false);
	}

	public void setSynced() {
		prefs.edit().putBoolean("synced", true).apply();
	}
}
