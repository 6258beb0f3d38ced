/*
 * Builds a JSON body asking for one page of consultation projects for a login id, filtered by
 * project status. Unlike the form-based requests, it overrides only buildParams and never sets
 * postType.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取咨询
 */

public class GetConsultationRequest extends AbsRequest {
	/**
	 * Status codes declared beside the status field; whatever int the constructor receives is sent
	 * unchanged as projectstatus.
	 */
	public static final int NOTACCEPT = 1;
	public static final int ACCEPT = 9;
	public static final int RECALL = 13;

	protected int numPerPage;
	protected int status;
	protected int pageNum;
	protected String loginID;

	public GetConsultationRequest(Context context, ResultHandler resultHandler,
			String loginID, int numPerPage, int pageNum, int status) {
		super(context, "econsole/api/project/yynew", 1);
		this.loginID = loginID;
		this.numPerPage = numPerPage;
		this.status = status;
		this.pageNum = pageNum;
		mHandler = resultHandler;
	}

	@Override
	public String buildParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("loginId", loginID);
			params.put("numPerPage", numPerPage);
			// start, end and keywords always go out as empty strings; only loginId, paging and
			// status vary between calls.
			params.put("start", "");
			params.put("end", "");
			params.put("projectstatus", status);
			params.put("keywords", "");
			params.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params.toString();
	}

}
