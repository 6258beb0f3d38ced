/*
 * Loads one page into a WebView with JavaScript and DOM storage on, either by GET or by POSTing
 * the postParams bytes. The loading dialog and the timeout runnable work as a pair. A finished
 * page cancels the timeout and closes the dialog, while a timeout that fires first closes the
 * dialog and shows a toast. A file request from the page waits in fileCallback until the chooser
 * activity returns.
 */
package com.dradador.cy.module.sys.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.UiUtil;

/**
 * Shows a web page. Extras: url, title, load (a loading dialog until the page is done), type
 * (TYPE_POST posts postParams to url), timeout (ms after which the dialog closes with a toast).
 * A page's file input is answered by WebViewFileChooserUI.
 */
public class WebViewUI extends AbsActionbarActivity {
	public static final int TYPE_POST = 257;
	private static final int REQUEST_FILE = 1;

	private WebView webView;
	/**
	 * Holds the WebView's pending file callback between onShowFileChooser and onActivityResult;
	 * null when none is waiting.
	 */
	private ValueCallback<Uri[]> fileCallback;
	private final Handler handler = new Handler();
	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			DialogUtil.closeLoadDialog();
			UiUtil.toast(WebViewUI.this, getString(R.string.web_timeout));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		final boolean load = intent.getBooleanExtra("load", false);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// onPageStarted runs for every navigation, so with load set, a redirect or a
				// followed link opens the dialog again.
				if (load) {
					DialogUtil.showLoadDialog(WebViewUI.this, getString(R.string.loading));
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.removeCallbacks(timeoutTask);
				DialogUtil.closeLoadDialog();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
					FileChooserParams params) {
				fileCallback = callback;
				startActivityForResult(new Intent(WebViewUI.this, WebViewFileChooserUI.class), REQUEST_FILE);
				// Returning true tells the WebView that this activity will answer the callback.
				return true;
			}
		});
		int timeout = intent.getIntExtra("timeout", 0);
		if (timeout > 0) {
			handler.postDelayed(timeoutTask, timeout);
		}
		String url = intent.getStringExtra("url");
		if (intent.getIntExtra("type", 0) == TYPE_POST) {
			String params = intent.getStringExtra("postParams");
			// A missing postParams posts an empty body; getBytes uses the platform default
			// charset.
			webView.postUrl(url, params == null ? new byte[0] : params.getBytes());
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILE && fileCallback != null) {
			Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
			// The callback must get one answer: a cancelled or empty result sends null, and
			// clearing the field prevents a second delivery.
			fileCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
			fileCallback = null;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		DialogUtil.closeLoadDialog();
		super.onDestroy();
	}
}
