/*
 * Posts the form fields that ask the server to text a verification code to a phone number. The
 * caller's type, message content and the verifyCode and keyCode pair are sent along with the
 * number; buildParams returns null.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

/**
 * 发送验证码
 */
public class GetValidateCodeRequest extends AbsRequest {
	/**
	 * Codes for the type field; they are small hex literals that getParams concatenates into
	 * decimal text, so TYPE_BINDTEL goes out as "1" and TYPE_RESETPWD as "3".
	 */
	public static final int TYPE_BINDTEL = 0x01;
	public static final int TYPE_REGISTER = 0x02;
	public static final int TYPE_RESETPWD = 0x03;// 重置密码

	private String tel;
	private int type;
	private String content;
	private String expire;
	private String verifyCode;
	private String keyCode;

	public GetValidateCodeRequest(Context context, String tel, int type,
			String content, String expire, String verifyCode, String keyCode,
			ResultHandler mHandler) {
		super(context, "econsole/api/sms/send", 1);
		this.mHandler = mHandler;
		this.tel = tel;
		this.type = type;
		this.content = content;
		this.expire = expire;
		this.verifyCode = verifyCode;
		this.keyCode = keyCode;
		postType = 1;
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("tel", tel);
		requestParams.put("type", type + "");
		requestParams.put("content", content);
		requestParams.put("expire", "180");
		requestParams.put("verifyCode", verifyCode);
		requestParams.put("keyCode", keyCode);
		return requestParams;
	}

}
