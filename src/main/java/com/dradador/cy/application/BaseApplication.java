/*
 * Application entry point. It points Config at the back end named in resources, starts the push
 * service and offers an upgrade check. checkUpgrade fetches the version reply through HttpReset
 * and compares it with the installed version using isNewer.
 */
package com.dradador.cy.application;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dradador.cy.R;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.common.utils.UrlUtil;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before the application is created.
	 */
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Config's defaults are overwritten here, so every URL built after onCreate uses the host
		// and ports from res/values.
		Config.HOST = getString(R.string.host);
		Config.PORT = getResources().getInteger(R.integer.port);
		Config.H_PORT = getResources().getInteger(R.integer.h_port);
		JPushInterface.init(this);
	}

	/**
	 * Asks for the latest version: a newer one is announced and its download opens; otherwise
	 * tellLatest toasts that this is the latest, and tellFailure toasts a failed check.
	 */
	public void checkUpgrade(final boolean tellLatest, boolean tellFailure) {
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/version"), new ResultHandler(tellFailure) {
			@Override
			protected void onSuccess(String response) {
				JSONObject latest = JSON.parseObject(response);
				if (isNewer(latest.getString("versionName"), Config.getLocalVersionName())) {
					UiUtil.toast(BaseApplication.this, getString(R.string.new_version, latest.getString("versionName")));
					// The application context is not an activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getString("url")))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else if (tellLatest) {
					UiUtil.toast(BaseApplication.this, getString(R.string.latest_version));
				}
			}
		});
	}

	/** Compares dotted version names part by part as numbers. */
	static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		// Missing trailing parts count as 0. "1.2.1" against "1.2" compares 1 with 0 and is newer;
		// "1.2" against "1.10" compares 2 with 10 and is not; equal names give false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
