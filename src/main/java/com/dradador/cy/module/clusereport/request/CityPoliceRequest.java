/*
 * Request for the first-level complaint departments on a fixed path. It keeps the given handler in
 * the base mHandler and builds no parameters.
 */
package com.dradador.cy.module.clusereport.request;

import android.content.Context;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

public class CityPoliceRequest extends AbsRequest {

	public CityPoliceRequest(Context context, ResultHandler mHandler) {
		super(context, "econsole/api/complaint/dept/first", 0);
		super.mHandler = mHandler;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
