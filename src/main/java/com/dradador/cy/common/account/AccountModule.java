/*
 * Holds the signed-in AppUser in a lazily made singleton and runs the login. login sends a
 * LoginRequest whose handler saves the reply to SharePrefManager and to account, keeps isLogining
 * current and tells every listener through notifyListeners.
 */
package com.dradador.cy.common.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.LoginRequest;

import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account and the login that changes it. Listeners hear 17 while logging in, 0 when
 * logged in and 1 when a login failed.
 */
public class AccountModule {
	public interface AccountListener {
		void notifyLoginState(int state);
	}

	public static final int STATE_LOGINING = 17;
	public static final int STATE_LOGIN = 0;
	public static final int STATE_LOGOUT = 1;

	/** True while a login is under way. */
	public static boolean isLogining = false;

	private static AccountModule module;

	private AppUser account;
	private boolean loginFromUser;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while notifyListeners walks the
	 * list.
	 */
	private final CopyOnWriteArrayList<AccountListener> listeners = new CopyOnWriteArrayList<AccountListener>();

	public static synchronized AccountModule getModule() {
		if (module == null) {
			module = new AccountModule();
		}
		return module;
	}

	public AppUser getAccount() {
		return account;
	}

	public void saveAccountMsg(AppUser user) {
		account = user;
	}

	/** A login the user asked for toasts its failure; a background one does not. */
	public void setLoginFromUser(boolean fromUser) {
		loginFromUser = fromUser;
	}

	public void addListener(AccountListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AccountListener listener) {
		listeners.remove(listener);
	}

	private void notifyListeners(int state) {
		for (AccountListener listener : listeners) {
			listener.notifyLoginState(state);
		}
	}

	/**
	 * Builds the user from the arguments and starts the request; the result reaches callers only
	 * through listeners and preferences.
	 */
	public void login(Context context, final String loginId, final String pwd, int type) {
		AppUser user = new AppUser();
		user.setLoginId(loginId);
		user.setPassword(pwd);
		user.setType(type);
		new LoginRequest(context, user, new ResultHandler() {
			@Override
			protected void onStart() {
				isLogining = true;
				notifyListeners(STATE_LOGINING);
			}

			@Override
			protected void onSuccess(String response) {
				AppUser user = JSON.parseObject(response, AppUser.class);
				SharePrefManager.setAppUser(user);
				SharePrefManager.setIsLogin(true);
				SharePrefManager.setGuid(user.getGuid());
				// A missing registration time, or one at 0 ms, is stored as empty text; otherwise
				// it is stored as year-month-day.
				if (user.getRegTime() != null && user.getRegTime().getTime() > 0) {
					SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
				} else {
					SharePrefManager.setRegTime("");
				}
				// Stores the id and password as the caller passed them, rather than values from
				// the reply.
				SharePrefManager.setLoginId(loginId);
				SharePrefManager.setAccountPwd(pwd);
				saveAccountMsg(user);
				// Cleared before the listeners run, so each sees isLogining false when it hears
				// STATE_LOGIN.
				isLogining = false;
				notifyListeners(STATE_LOGIN);
			}

			@Override
			protected void onFailure(String message) {
				isLogining = false;
				// loginFromUser is read when the reply arrives, not when login was called; a null
				// message is never toasted, yet listeners hear STATE_LOGOUT either way.
				if (loginFromUser && message != null) {
					UiUtil.toast(BaseApplication.getInstance(), message);
				}
				notifyListeners(STATE_LOGOUT);
			}
		}).start();
	}
}
