package com.dradador.cy.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time; showing another closes the one before.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showLoadDialog(Context context, String text) {
		showNormalLoadDialog(context, text, true);
	}

	public static void showNormalLoadDialog(Context context, String text, boolean cancelable) {
		closeLoadDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void closeLoadDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the activity that showed it is gone already
			}
			dialog = null;
		}
	}
}
