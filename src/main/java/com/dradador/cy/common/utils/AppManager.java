package com.dradador.cy.common.utils;

import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.entity.AppInfo;

/**
 * Adds and removes the user's apps.
 */
public class AppManager {
	public interface AppStatusListener {
		void appInstalled(AppInfo appInfo);

		void appUnInstalled(AppInfo appInfo);

		void appUpdated(AppInfo appInfo);
	}

	public static void addApp(AppInfo app) {
		DownloadModule.getModule().add(app);
	}

	public static void removeApp(AppInfo app) {
		DownloadModule.getModule().remove(app.getId());
	}
}
