/*
 * Posts a user id and an accident id as form fields to fetch the photos of one accident;
 * buildParams returns null and getParams carries both values.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

public class AccidentPhotosRequest extends AbsRequest {
	private String user_id;
	private String accidentid;

	public AccidentPhotosRequest(Context context, String userid,
			String accidentid, ResultHandler resultHandler) {
		super(context, "econsole/api/accident/accidentphotos", 1);
		mHandler = resultHandler;
		postType = 1;
		this.user_id = userid;
		this.accidentid = accidentid;
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		// Here the user id is already a String and is sent without conversion under user_id.
		params.put("user_id", user_id);
		params.put("accident_id", accidentid);
		return params;
	}

}
