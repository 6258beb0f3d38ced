/*
 * Keeps the signed-in account's state in the private "account" preferences file, with one getter
 * and setter per key. The user record is stored as a single fastjson string, and every user getter
 * parses it afresh through appUser(). When no user is stored, those getters return -1, 0 or null.
 * Writes use apply(), so later reads in the process see them at once while the disk write happens
 * in the background. logout() removes the session keys in one edit and keeps the others.
 */
package com.dradador.cy.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.module.profile.domain.AppUser;

/**
 * The account state kept across starts.
 */
public class SharePrefManager {
	/**
	 * Key names inside the "account" file; renaming one leaves values already saved under the old
	 * name unread.
	 */
	private static final String IS_LOGIN = "is_login";
	private static final String GUID = "guid";
	private static final String APP_USER = "app_user";
	private static final String LOGIN_ID = "login_id";
	private static final String ACCOUNT_PWD = "account_pwd";
	private static final String REG_TIME = "reg_time";
	private static final String AUTO_LOGIN = "auto_login";

	/**
	 * Looked up on each call; Android hands back the same preferences object for the same name, so
	 * every method here sees the others' edits.
	 */
	private static SharedPreferences prefs() {
		return BaseApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/**
	 * Null until setAppUser has run, and again after logout removes the key.
	 */
	private static AppUser appUser() {
		String json = prefs().getString(APP_USER, null);
		return json == null ? null : JSON.parseObject(json, AppUser.class);
	}

	public static boolean isLogin() {
		return prefs().getBoolean(IS_LOGIN, false);
	}

	public static void setIsLogin(boolean login) {
		prefs().edit().putBoolean(IS_LOGIN, login).apply();
	}

	/** The stored user's id, -1 without one. */
	public static int getUserId() {
		AppUser user = appUser();
		return user == null ? -1 : user.getId();
	}

	public static String getGuid() {
		return prefs().getString(GUID, null);
	}

	public static void setGuid(String guid) {
		prefs().edit().putString(GUID, guid).apply();
	}

	public static String getAliasName() {
		AppUser user = appUser();
		return user == null ? null : user.getAliasName();
	}

	public static String getUserName() {
		AppUser user = appUser();
		return user == null ? null : user.getUserName();
	}

	public static int getUserType() {
		AppUser user = appUser();
		// 0 stands in for the type when no user is stored.
		return user == null ? 0 : user.getType();
	}

	public static String getIdCard() {
		AppUser user = appUser();
		return user == null ? null : user.getIdCard();
	}

	public static void setAppUser(AppUser user) {
		// Replaces the whole stored user; the id, names, type and id card all come from this one
		// string.
		prefs().edit().putString(APP_USER, JSON.toJSONString(user)).apply();
	}

	public static String getLoginId() {
		// Defaults to an empty string, where getGuid defaults to null.
		return prefs().getString(LOGIN_ID, "");
	}

	public static void setLoginId(String loginId) {
		prefs().edit().putString(LOGIN_ID, loginId).apply();
	}

	public static String getAccountPwd() {
		return prefs().getString(ACCOUNT_PWD, "");
	}

	public static void setAccountPwd(String pwd) {
		prefs().edit().putString(ACCOUNT_PWD, pwd).apply();
	}

	public static void setRegTime(String regTime) {
		prefs().edit().putString(REG_TIME, regTime).apply();
	}

	public static boolean isAutoLogin() {
		return prefs().getBoolean(AUTO_LOGIN, false);
	}

	public static void setAutoLogin(boolean autoLogin) {
		prefs().edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
	}

	/**
	 * Drops the login flag, the guid, the user and the password, and the signed-in account with them;
	 * the login id stays for the next login.
	 */
	public static void logout() {
		// One editor and one apply(), so the four removals are applied together; reg_time and
		// auto_login also survive.
		prefs().edit().remove(IS_LOGIN).remove(GUID).remove(APP_USER).remove(ACCOUNT_PWD).apply();
		AccountModule.getModule().saveAccountMsg(null);
	}
}
