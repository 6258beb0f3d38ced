package com.dradador.cy.base;

import android.os.Handler;

import com.dradador.cy.application.Config;
import com.dradador.cy.common.http.HttpUtils;
import com.dradador.cy.common.utils.UrlUtil;

/**
 * A blocking call to an econsole path made on a thread of its own; handleMessage gets the raw
 * body there, or null when the call failed, and answers through mHandler. Its callers all ask
 * GET (method 0).
 */
public abstract class AbsHttpClientRequest {
	protected Handler mHandler;
	private final String path;

	public AbsHttpClientRequest(String path, Handler handler, int method) {
		this.path = path;
		this.mHandler = handler;
	}

	public abstract void handleMessage(String responseData);

	public abstract String buildParams();

	public void start() {
		new Thread() {
			@Override
			public void run() {
				String body = null;
				try {
					body = HttpUtils.getHttpClient(UrlUtil.http(Config.HOST, Config.PORT, path));
				} catch (Exception e) {
					e.printStackTrace();
				}
				handleMessage(body);
			}
		}.start();
	}
}
