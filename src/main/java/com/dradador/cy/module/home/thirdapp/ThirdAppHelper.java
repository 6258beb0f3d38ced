/*
 * Lists the added apps that the home grid shows as web apps. From DownloadModule's items it takes
 * those with an http address and state 1, in a new list sorted by ascending orderIndex.
 */
package com.dradador.cy.module.home.thirdapp;

import com.dradador.cy.download.DownloadItem;
import com.dradador.cy.download.DownloadModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThirdAppHelper {
	private static final ThirdAppHelper instance = new ThirdAppHelper();

	public static ThirdAppHelper getInstance() {
		return instance;
	}

	/** The added web apps that are ready, by orderIndex. */
	public List<DownloadItem> getSortAddedThirdApp() {
		List<DownloadItem> apps = new ArrayList<DownloadItem>();
		for (DownloadItem item : DownloadModule.getModule().getItems()) {
			if (item.isThirdApp() && item.state == 1) {
				apps.add(item);
			}
		}
		Collections.sort(apps, new Comparator<DownloadItem>() {
			@Override
			public int compare(DownloadItem a, DownloadItem b) {
				// Collections.sort is stable, so equal indexes keep their stored order.
				return a.orderIndex - b.orderIndex;
			}
		});
		return apps;
	}
}
