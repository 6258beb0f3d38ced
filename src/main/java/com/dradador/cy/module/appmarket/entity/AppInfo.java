/*
 * A plain bean for one market app. It is filled by fastjson from the market list in
 * AppManagerUIListFragment, and DownloadModule.add copies its fields into a DownloadItem.
 */
package com.dradador.cy.module.appmarket.entity;

/**
 * An app of the app market: a web app by its address.
 */
public class AppInfo {
	private int id;
	private String title;
	private String url;
	private String iconUrl;
	private String desc;
	private int accessLevel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}
}
