/*
 * Builds the JSON body for one page of the user's reconsideration complaints, split by whether
 * they have been replied to.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的复议
 */

public class GetMyComplaintRequest extends AbsRequest {
	/**
	 * Values for isReply, which is put into the JSON as a string, so "0" and "1" stay quoted
	 * rather than becoming numbers.
	 */
	public static final String UNREPLY = "0";
	public static final String REPLY = "1";

	private String isReply;
	private int pageSize;
	private int pageNum;
	private String userGuid;

	public GetMyComplaintRequest(Context context, String userGuid,
			String isReply, int pageSize, int pageNum,
			ResultHandler resultHandler) {
		super(context, "econsole/api/complaint/list", 1);
		mHandler = resultHandler;
		this.userGuid = userGuid;
		this.isReply = isReply;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	public String buildParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("keywords", "");
			params.put("start", "");
			params.put("end", "");
			params.put("userGuid", userGuid);
			params.put("isReply", isReply);
			// The page size is sent under numPerPage, the same key the consultation request uses;
			// note the constructor takes pageSize before pageNum.
			params.put("numPerPage", pageSize);
			params.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params.toString();
	}

}
