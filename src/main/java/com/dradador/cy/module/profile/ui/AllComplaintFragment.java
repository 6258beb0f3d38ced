/*
 * Lists the user's complaints through AbsListFragment. getAdapter supplies the rows: each shows
 * the crTitle and either the reply text or an unreplied note. sendRequest fetches page mPageIndex,
 * 10 rows at a time, for the stored guid and the isReply filter, and hands the JSON to showPage.
 */
package com.dradador.cy.module.profile.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.base.listview.AbsListFragment;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.request.GetMyComplaintRequest;

/**
 * The user's complaints, newest first, 10 a page: all of them, or those of isReply.
 */
public class AllComplaintFragment extends AbsListFragment<JSONObject> {
	/**
	 * Empty by default and passed to the request as it is; being protected lets a subclass set its
	 * own filter value.
	 */
	protected String isReply = "";

	@Override
	protected AbsAdapter<JSONObject> getAdapter() {
		return new AbsAdapter<JSONObject>(getActivity()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject complaint = getItem(position);
				// A row counts as replied only if isReply equals GetMyComplaintRequest.REPLY. Any
				// other value, null included, shows the unreplied text, and calling equals on the
				// constant keeps null from throwing.
				return twoLines(convertView, parent, complaint.getString("crTitle"),
						GetMyComplaintRequest.REPLY.equals(complaint.getString("isReply"))
								? mContext.getString(R.string.replied, complaint.getString("reply"))
								: mContext.getString(R.string.unreplied));
			}
		};
	}

	@Override
	protected void sendRequest() {
		new GetMyComplaintRequest(getActivity(), SharePrefManager.getGuid(), isReply, 10, mPageIndex,
				new BaseResultHandler() {
					@Override
					protected void onSuccess(String response) {
						showPage(response, JSONObject.class);
					}
				}).start();
	}

	/**
	 * Tapping a complaint does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
