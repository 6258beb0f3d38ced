package com.dradador.cy.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Asynchronous calls to the econsole back end; the replies reach the ResultHandler on the main
 * thread.
 */
public class HttpReset {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, ResultHandler handler) {
		client.get(context, url, new Adapter(handler));
	}

	/** Posts a JSON text. */
	public static void post(Context context, String url, String json, ResultHandler handler) {
		client.post(context, url, new StringEntity(json == null ? "" : json, "UTF-8"),
				"application/json;charset=UTF-8", new Adapter(handler));
	}

	/** Posts form fields. */
	public static void post(Context context, String url, RequestParams params, ResultHandler handler) {
		client.post(context, url, params, new Adapter(handler));
	}

	/** loopj's callbacks are public and ResultHandler's protected: this hands them on. */
	private static class Adapter extends TextHttpResponseHandler {
		private final ResultHandler handler;

		Adapter(ResultHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onStart() {
			handler.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			handler.deliver(body, null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			handler.deliver(body, error);
		}

		@Override
		public void onFinish() {
			handler.onFinish();
		}
	}
}
