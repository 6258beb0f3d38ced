/*
 * A mutable bean for one home-grid cell. The three-argument constructor makes a built-in cell from
 * a title, a drawable id and an activity class. The no-argument one leaves an empty title, no icon
 * and no activity, which HomeGridAdapter draws as a blank until a title is set. GridItemDao fills
 * the added-app fields (app id, title, address, icon address, status, remote version) from its
 * table.
 */
package com.dradador.cy.module.apps.bean;

/**
 * A cell of the home grid: a built-in screen (icon and module activity) or an added web app; a cell with neither title nor icon is a blank.
 */
public class GridItem {
	private int app_id;
	/**
	 * Starts empty rather than null, so TextUtils.isEmpty checks see an untouched cell as a blank.
	 */
	private String title = "";
	/**
	 * A drawable resource id; with 0, HomeGridAdapter loads icon_url instead when the cell has a
	 * title.
	 */
	private int icon;
	private Class<?> moduleActivity;
	/**
	 * HomeGridAdapter shows the delete mark only on cells where this is true.
	 */
	private boolean deletable;
	private String url;
	private String icon_url;
	private int accessLevel;
	private int appType;
	private String packageName;
	private String startClass;
	private long appSize;
	/**
	 * status and remoteVersion are stored and read back by GridItemDao.
	 */
	private int status;
	private int remoteVersion;

	public GridItem() {
	}

	public GridItem(String title, int icon, Class<?> moduleActivity) {
		this.title = title;
		this.icon = icon;
		this.moduleActivity = moduleActivity;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public Class<?> getModuleActivity() {
		return moduleActivity;
	}

	public void setModuleActivity(Class<?> moduleActivity) {
		this.moduleActivity = moduleActivity;
	}

	public boolean getDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStartClass() {
		return startClass;
	}

	public void setStartClass(String startClass) {
		this.startClass = startClass;
	}

	public long getAppSize() {
		return appSize;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRemoteVersion() {
		return remoteVersion;
	}

	public void setRemoteVersion(int remoteVersion) {
		this.remoteVersion = remoteVersion;
	}
}
