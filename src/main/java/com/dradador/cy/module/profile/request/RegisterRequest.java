/*
 * Sends a caller-built fastjson object as the registration body, serialised only when buildParams
 * runs.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

public class RegisterRequest extends AbsRequest {
	public static final int USERTYPE_UNREGISTER = 0x0000; // 未注册
	public static final int USERTYPE_REGISTER = 0x0001;// 普通注册,手机验证
	public static final int USERTYPE_REALNAMEAUTH = 0x0010;// 通过实名审核

	/**
	 * Held by reference, so changes the caller makes after construction still appear in the body;
	 * a null param fails in buildParams.
	 */
	private JSONObject mParam;

	public RegisterRequest(Context context, ResultHandler handler,
			JSONObject param) {
		super(context, "econsole/api/profile/register", 1);
		mHandler = handler;
		mParam = param;

	}

	@Override
	public String buildParams() {
		return mParam.toJSONString();
	}
}
