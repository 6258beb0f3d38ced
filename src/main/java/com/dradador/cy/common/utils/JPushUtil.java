package com.dradador.cy.common.utils;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

public class JPushUtil {
	/** Registers this device with the push service under alias and tags. */
	public static void initJPush(Context context, String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags);
	}
}
