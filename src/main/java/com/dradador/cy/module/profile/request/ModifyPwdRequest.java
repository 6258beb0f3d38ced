/*
 * Posts the phone number, new password and SMS code as form fields to reset a password;
 * buildParams returns an empty string rather than null.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

/**
 * 修改密码
 */

public class ModifyPwdRequest extends AbsRequest {

	/**
	 * These values are hex, so USERTYPE_REALNAMEAUTH is 16 in decimal, not 2.
	 */
	public static final int USERTYPE_UNREGISTER = 0x0000; // 未注册
	public static final int USERTYPE_REGISTER = 0x0001;// 普通注册,手机验证
	public static final int USERTYPE_REALNAMEAUTH = 0x0010;// 通过实名审核

	private String tel;
	private String pwd;
	private String code;
	private int type;
	private String id;
	private String mobile;

	public ModifyPwdRequest(Context context, ResultHandler handler,
			String tel, String pwd, String code) {
		super(context, "econsole/api/profile/pwd/reset", 1);
		mHandler = handler;
		this.tel = tel;
		this.pwd = pwd;
		this.code = code;
		postType = 1;
	}

	@Override
	public String buildParams() {
		return "";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("tel", tel);
		requestParams.put("password", pwd);
		// The verification code goes out under the key btnSendCode.
		requestParams.put("btnSendCode", code);
		return requestParams;
	}

}
