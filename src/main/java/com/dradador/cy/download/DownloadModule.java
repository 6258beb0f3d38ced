/*
 * Holds the added apps as one in-memory list, loaded once from the "downloads" preferences file
 * when the singleton is built. save() writes the whole list back as JSON. add() and remove() save
 * at once. A change made directly to an item or to the list from getItems() lasts past the process
 * only if save() is called afterwards.
 */
package com.dradador.cy.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.module.appmarket.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user added, kept across starts.
 */
public class DownloadModule {
	private static DownloadModule module;
	/**
	 * The live list; getItems returns this same object.
	 */
	private final List<DownloadItem> items = new ArrayList<DownloadItem>();

	private DownloadModule() {
		String saved = prefs().getString("items", null);
		if (saved != null) {
			items.addAll(JSON.parseArray(saved, DownloadItem.class));
		}
	}

	private static SharedPreferences prefs() {
		return BaseApplication.getInstance().getSharedPreferences("downloads", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadModule getModule() {
		if (module == null) {
			module = new DownloadModule();
		}
		return module;
	}

	public List<DownloadItem> getItems() {
		return items;
	}

	/** The added app of that address, or null. */
	public DownloadItem getItem(String url) {
		for (DownloadItem item : items) {
			// Matches by address only; the first match wins.
			if (item.url != null && item.url.equals(url)) {
				return item;
			}
		}
		return null;
	}

	/** Adds the app after the others, ready to open. */
	public void add(AppInfo app) {
		DownloadItem item = new DownloadItem();
		item.id = app.getId();
		item.title = app.getTitle();
		item.url = app.getUrl();
		item.iconUrl = app.getIconUrl();
		item.desc = app.getDesc();
		item.accessLevel = app.getAccessLevel();
		item.state = 1;
		// One past the highest index present, so the new app sorts last. Indexes 0, 3 and 1 give
		// 4; an empty list leaves 0.
		for (DownloadItem other : items) {
			item.orderIndex = Math.max(item.orderIndex, other.orderIndex + 1);
		}
		items.add(item);
		save();
	}

	public void remove(int appId) {
		// Loops over a copy so removing from items cannot break the iteration. Every item with the
		// id goes, and save runs even if none matched.
		for (DownloadItem item : new ArrayList<DownloadItem>(items)) {
			if (item.id == appId) {
				items.remove(item);
			}
		}
		save();
	}

	public void save() {
		prefs().edit().putString("items", JSON.toJSONString(items)).apply();
	}
}
