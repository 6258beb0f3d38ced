/*
 * Serialises an AppUser's login id and password into a JSON login body with fastjson.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.module.profile.domain.AppUser;

public class LoginRequest extends AbsRequest {
	private AppUser appUser = null;

	public LoginRequest(Context context, AppUser appUser, ResultHandler mHandler) {
		super(context, "econsole/api/profile/auth", 1);
		this.appUser = appUser;
		this.mHandler = mHandler;
	}

	@Override
	public String buildParams() {
		JSONObject obj = new JSONObject();
		obj.put("loginId", appUser.getLoginId());
		obj.put("password", appUser.getPassword());
		// userSrc is fixed at 1 for every login, whatever the user's own source value; appUser
		// must be non-null when buildParams runs.
		obj.put("userSrc", 1);
		return obj.toJSONString();
	}

}
