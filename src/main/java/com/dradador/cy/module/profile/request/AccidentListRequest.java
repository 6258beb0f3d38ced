/*
 * Posts a paged query for accident history, filtered by user, date range and card number. The
 * constructor stores the filters and the handler; getParams turns them into form fields while
 * buildParams returns null.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.http.ResultHandler;

public class AccidentListRequest extends AbsRequest {
	private int user_id;
	private int page_index;
	private String startdate;
	private String enddate;
	private String cardnum;

	public AccidentListRequest(Context context, int userid, int pageIndex,
			String startdate, String enddate, String cardnum,
			ResultHandler resultHandler) {
		super(context, "econsole/api/accident/history", 1);
		mHandler = resultHandler;
		postType = 1;
		this.user_id = userid;
		this.page_index = pageIndex;
		this.startdate = startdate;
		this.enddate = enddate;
		this.cardnum = cardnum;
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		// The int fields become text by concatenation, so a user id of 42 goes out as "42" and
		// page 0 as "0"; the Java field names also differ from the wire keys, e.g. startdate is
		// sent as start_date.
		params.put("user_id", user_id + "");
		params.put("page_index", page_index + "");
		params.put("start_date", startdate);
		params.put("end_date", enddate);
		params.put("card_num", cardnum);
		return params;
	}

}
