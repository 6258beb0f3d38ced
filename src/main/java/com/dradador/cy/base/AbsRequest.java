package com.dradador.cy.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradador.cy.application.Config;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UrlUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * One call to an econsole path: method 0 is GET, 1 is POST. A POST with postType 1 sends the form
 * fields of getParams(), any other the JSON text of buildParams().
 */
public abstract class AbsRequest {
	protected Context mContext;
	protected ResultHandler mHandler;
	protected int postType;
	private final String path;
	private final int method;

	public AbsRequest(Context context, String path, int method) {
		this.mContext = context;
		this.path = path;
		this.method = method;
	}

	public abstract String buildParams();

	public RequestParams getParams() {
		return null;
	}

	public void start() {
		String url = UrlUtil.http(Config.HOST, Config.PORT, path);
		if (method == 0) {
			HttpReset.get(mContext, url, mHandler);
		} else if (postType == 1) {
			HttpReset.post(mContext, url, getParams(), mHandler);
		} else {
			HttpReset.post(mContext, url, buildParams(), mHandler);
		}
	}

	/**
	 * Posts the fields as multipart form data, File values as file parts. The handler gets the
	 * parsed reply (org.json JSONObject) in what 0 when its code is 0, else what -1.
	 */
	public static void MultipartRequest(HashMap<String, Object> params, String url, final Handler handler) {
		RequestParams requestParams = new RequestParams();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof File) {
					requestParams.put(entry.getKey(), (File) entry.getValue());
				} else {
					requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		} catch (FileNotFoundException e) {
			handler.sendEmptyMessage(-1);
			return;
		}
		new AsyncHttpClient().post(url, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				try {
					JSONObject reply = new JSONObject(body);
					Message.obtain(handler, reply.optInt("code", -1) == 0 ? 0 : -1, reply).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				handler.sendEmptyMessage(-1);
			}
		});
	}
}
