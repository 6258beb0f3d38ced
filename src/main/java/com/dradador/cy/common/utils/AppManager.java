package com.dradador.cy.common.utils;

import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.entity.AppInfo;
import com.dradador.cy.module.home.fragment.PersonalPortalFragment;

/**
 * Adds and removes the user's apps.
 */
public class AppManager {
	public interface AppStatusListener {
		void appInstalled(AppInfo appInfo);

		void appUnInstalled(AppInfo appInfo);

		void appUpdated(AppInfo appInfo);
	}

	/** Adds the app and tells the home portal. */
	public static void addApp(AppInfo app) {
		DownloadModule.getModule().add(app);
		if (PersonalPortalFragment.statusListener != null) {
			PersonalPortalFragment.statusListener.appInstalled(app);
		}
	}

	/** Removes the app and tells the home portal. */
	public static void removeApp(AppInfo app) {
		DownloadModule.getModule().remove(app.getId());
		if (PersonalPortalFragment.statusListener != null) {
			PersonalPortalFragment.statusListener.appUnInstalled(app);
		}
	}
}
