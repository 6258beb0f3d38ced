/*
 * Tells whether an active network exists and is connected. It reads this through the application
 * instance, which BaseApplication sets in onCreate.
 */
package com.dradador.cy.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradador.cy.application.BaseApplication;

public class NetUtil {
	public static boolean isAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
