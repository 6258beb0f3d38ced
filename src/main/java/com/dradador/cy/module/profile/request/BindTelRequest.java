/*
 * Posts the form fields for moving an account's bound mobile number from one phone to another.
 * Both the old and the new number travel with their own verification code, so the caller supplies
 * a code for each number.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

/**
 * 修改绑定手机号
 */

public class BindTelRequest extends AbsRequest {
	private String idcard;
	private String oldTel;
	private String newTel;
	private String oldcode;
	private String newcode;

	public BindTelRequest(Context context, String idcard, String oldTel,
			String newTel, String oldcode, String newcode,
			ResultHandler mHandler) {
		super(context, "econsole/api/profile/mobile/rebind", 1);
		this.mHandler = mHandler;
		this.idcard = idcard;
		this.oldTel = oldTel;
		this.newTel = newTel;
		this.oldcode = oldcode;
		this.newcode = newcode;
		postType = 1;
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// The idcard value is sent under the key id, not idcard.
		requestParams.put("id", idcard);
		requestParams.put("oldTel", oldTel);
		requestParams.put("newTel", newTel);
		requestParams.put("oldCode", oldcode);
		requestParams.put("newCode", newcode);
		return requestParams;
	}

}
