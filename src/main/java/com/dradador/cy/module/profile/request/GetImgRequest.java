/*
 * Fetches the image for a key code by placing the code in the URL query string itself, which is
 * why buildParams has nothing to return.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

/**
 * 获取图片
 */

public class GetImgRequest extends AbsRequest {

	public GetImgRequest(Context context, String keyCode, ResultHandler mHandler) {
		super(context, "econsole/api/code/?keyCode=" + keyCode, 0);
		this.mHandler = mHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
