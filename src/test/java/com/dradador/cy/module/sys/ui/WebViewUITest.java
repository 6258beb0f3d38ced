/*
 * Starts WebViewUI from an intent carrying url and title (and, for a POST, type and postParams)
 * and checks what its WebView is given. The POST test relies on PostRecordingWebView, installed by
 * @Config, to keep postUrl's arguments. The chooser tests follow the file-input path end to end.
 * onShowFileChooser makes WebViewUI start WebViewFileChooserUI for a result, and the chooser gets
 * a gallery or camera result or is cancelled. Its result is then handed back to WebViewUI, which
 * passes the Uris to the callback that fills received and answered.
 */
package com.dradador.cy.module.sys.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dradador.cy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewUITest.PostRecordingWebView.class)
public class WebViewUITest {
	/** Robolectric's WebView keeps no record of a POST: this one does. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Static, so a test reads them through the class without having to find the shadow
		 * instance.
		 */
		static String postedUrl;
		static byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	/**
	 * received[0] holds what the page's callback was given. answered tells a callback called with
	 * null from one never called.
	 */
	private final Uri[][] received = new Uri[1][];
	private boolean answered;

	private WebViewUI open(Intent intent) {
		return Robolectric.buildActivity(WebViewUI.class, intent).setup().get();
	}

	private Intent page(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), WebViewUI.class).putExtra("url", url)
				.putExtra("title", "公安微信");
	}

	@Test
	public void opensTheUrlWithTheTitle() {
		WebViewUI ui = open(page("http://localhost:8080/econsole/page"));
		assertEquals("公安微信", ui.getTitle().toString());
		WebView web = (WebView) ui.findViewById(R.id.webview);
		assertEquals("http://localhost:8080/econsole/page", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void type257PostsTheParams() {
		// Type 257 makes WebViewUI post the postParams text, as bytes, to the url.
		open(page("http://localhost:8080/econsole/weixin/wx_member/details").putExtra("type", 257)
				.putExtra("postParams", "pt=A&userGuid=g1"));
		assertEquals("http://localhost:8080/econsole/weixin/wx_member/details", PostRecordingWebView.postedUrl);
		assertArrayEquals("pt=A&userGuid=g1".getBytes(), PostRecordingWebView.postedData);
	}

	/** Opens a page's file input; returns the chooser that WebViewUI started. */
	private Intent chooseFile(WebViewUI ui) {
		WebView web = (WebView) ui.findViewById(R.id.webview);
		// Null file-chooser params are passed; the callback keeps whatever Uri array the page
		// would get.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				received[0] = value;
				answered = true;
			}
		}, null);
		// Takes the started intent off the shadow's queue, so a later call sees only newer starts.
		Intent started = shadowOf(ui).getNextStartedActivityForResult().intent;
		assertEquals(WebViewFileChooserUI.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void aPictureFromTheChooserReachesThePage() throws Exception {
		WebViewUI ui = open(page("http://localhost:8080/econsole/upload"));
		Intent started = chooseFile(ui);

		WebViewFileChooserUI chooser = Robolectric.buildActivity(WebViewFileChooserUI.class, started).setup().get();
		chooser.findViewById(R.id.bu_check_picture).performClick();
		ShadowActivity shadowChooser = shadowOf(chooser);
		Intent gallery = shadowChooser.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = File.createTempFile("pick", ".jpg");
		// Feeds the gallery's pick to the chooser, which then finishes with a result that carries
		// that file's Uri.
		shadowChooser.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(chooser.isFinishing());

		// Relays the chooser's result code and intent to WebViewUI as the answer to the request it
		// started.
		shadowOf(ui).receiveResult(started, shadowChooser.getResultCode(), shadowChooser.getResultIntent());
		assertEquals(Uri.fromFile(picture), received[0][0]);
	}

	/** The camera's file survives a chooser that the system recreated while the camera ran. */
	@Test
	public void aPhotoFromTheCameraReachesThePage() {
		WebViewUI ui = open(page("http://localhost:8080/econsole/upload"));
		Intent started = chooseFile(ui);

		ActivityController<WebViewFileChooserUI> chooser = Robolectric.buildActivity(WebViewFileChooserUI.class, started).setup();
		chooser.get().findViewById(R.id.bu_take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(chooser.get()).getNextStartedActivityForResult();
		// Recreate destroys the chooser and builds a new instance. That instance then receives the
		// camera result with no data intent, so the photo's Uri can only come from what the first
		// instance kept across recreation.
		chooser.recreate();
		ShadowActivity shadowChooser = shadowOf(chooser.get());
		shadowChooser.callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		shadowOf(ui).receiveResult(started, shadowChooser.getResultCode(), shadowChooser.getResultIntent());
		// The expected value is the EXTRA_OUTPUT Uri that the first chooser put in the camera
		// intent.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), received[0][0]);
	}

	@Test
	public void aCancelledChooserHandsBackNull() {
		WebViewUI ui = open(page("http://localhost:8080/econsole/upload"));
		Intent started = chooseFile(ui);

		WebViewFileChooserUI chooser = Robolectric.buildActivity(WebViewFileChooserUI.class, started).setup().get();
		chooser.findViewById(R.id.cancle).performClick();
		ShadowActivity shadowChooser = shadowOf(chooser);
		shadowOf(ui).receiveResult(started, shadowChooser.getResultCode(), shadowChooser.getResultIntent());
		// The callback must be called even on cancel, and with null rather than an empty array.
		assertTrue(answered);
		assertNull(received[0]);
	}
}
