package com.dradador.cy.application;

import android.content.pm.PackageManager;

/**
 * Server address of the econsole back end. BaseApplication sets it from res/values at start.
 */
public class Config {
	public static String HOST = "localhost";
	public static int PORT = 8080;
	public static int H_PORT = 8080;

	public static String getLocalVersionName() {
		BaseApplication app = BaseApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
