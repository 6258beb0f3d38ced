/*
 * Request for the second-level departments under one city police unit. The code is appended to the
 * endpoint path, and buildParams returns null, so no body parameters are built.
 */
package com.dradador.cy.module.clusereport.request;

import android.content.Context;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

public class CityFenJuRequest extends AbsRequest {

	private String city_police_code;

	public CityFenJuRequest(Context context, ResultHandler mHandler,
			String city_police_code) {
		super(context, "econsole/api/complaint/dept/second/" + city_police_code,
				0);
		super.mHandler = mHandler;
		this.city_police_code = city_police_code;
	}

	@Override
	public String buildParams() {
		return null;
	}

}
