package com.dradador.cy.common.permission;

import android.content.Context;
import android.content.Intent;

import com.dradador.cy.application.Config;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.check.ui.CheckActivity;
import com.dradador.cy.module.profile.ui.LoginUI;

/**
 * Screens that need a verified login.
 */
public class PermissionModule {
	private static PermissionModule module;
	private Class<?> target;

	public static synchronized PermissionModule getModule() {
		if (module == null) {
			module = new PermissionModule();
		}
		return module;
	}

	public boolean containsAct(Class<?> activity) {
		return activity == CheckActivity.class;
	}

	/**
	 * Keeps target as the screen to open. Logged out, the login opens; logged in, the handler gets
	 * the verification status: "1" verified, "0" not.
	 */
	public void checkPermission(Context context, Class<?> target, ResultHandler handler) {
		this.target = target;
		if (!SharePrefManager.isLogin()) {
			context.startActivity(new Intent(context, LoginUI.class));
			return;
		}
		HttpReset.get(context, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/profile/identify/" + SharePrefManager.getGuid()),
				handler);
	}

	public Class<?> getTarget() {
		return target;
	}
}
