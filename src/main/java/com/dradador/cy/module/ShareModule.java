package com.dradador.cy.module;

import android.content.Intent;

import com.dradador.cy.application.BaseApplication;

/**
 * Shares a text and its address through the system share sheet.
 */
public class ShareModule {
	private static final ShareModule module = new ShareModule();

	public static ShareModule getModule() {
		return module;
	}

	/**
	 * The picture is only named by imgUrl, which the share sheet cannot fetch, so it goes unsent.
	 * chooser: let the user pick the app each time.
	 */
	public void share(String title, String text, String url, String imgUrl, boolean chooser) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent intent = chooser ? Intent.createChooser(send, title) : send;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getInstance().startActivity(intent);
	}
}
