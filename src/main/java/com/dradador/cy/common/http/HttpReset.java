package com.dradador.cy.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Asynchronous calls to the econsole back end; the replies reach the ResultHandler on the main
 * thread.
 */
public class HttpReset {
	/**
	 * loopj hands one HttpContext to every call, and calls that run at once then read each other's
	 * connection from it: each call gets a child context of its own.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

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
