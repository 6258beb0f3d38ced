/*
 * Width of the display in pixels, from the context's display metrics.
 */
package com.dradador.cy.common.utils;

import android.content.Context;

public class BaseTools {
	public static int getWindowsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
