package com.dradador.cy.application;

import android.app.Application;

import com.dradador.cy.R;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Config.HOST = getString(R.string.host);
		Config.PORT = getResources().getInteger(R.integer.port);
		Config.H_PORT = getResources().getInteger(R.integer.h_port);
		JPushInterface.init(this);
	}
}
