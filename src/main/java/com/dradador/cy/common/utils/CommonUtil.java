package com.dradador.cy.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class CommonUtil {
	/**
	 * The device id sent as pushId; defaultValue when the device has none.
	 */
	public static String getImei(Context context, String defaultValue) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? defaultValue : id;
	}
}
