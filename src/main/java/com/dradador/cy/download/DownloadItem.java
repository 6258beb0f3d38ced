package com.dradador.cy.download;

/**
 * An app the user added from the app market. state 1: ready to open. orderIndex: its place on the
 * home grid.
 */
public class DownloadItem {
	public int id;
	public String title;
	public String url;
	public String iconUrl;
	public String desc;
	public int accessLevel;
	public int state;
	public int orderIndex;
	public String packageName;
	public String startClass;
	public long appSize;

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getStartClass() {
		return startClass;
	}

	public long getAppSize() {
		return appSize;
	}

	/** A web app, opened by its address. */
	public boolean isThirdApp() {
		return url != null && url.startsWith("http");
	}
}
