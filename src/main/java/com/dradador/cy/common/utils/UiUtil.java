/*
 * Shows text as a short toast in the given context.
 */
package com.dradador.cy.common.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtil {
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
