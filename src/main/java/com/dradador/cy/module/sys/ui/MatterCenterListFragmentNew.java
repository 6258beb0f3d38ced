/*
 * Pages matters from the econsole matters/list endpoint into two-line rows, with the title above
 * and orgName and type below. Each request merges the stored conditions with pageNum from the
 * inherited mPageIndex and a fixed numPerPage of 10. The response is handed to the inherited
 * showPage.
 */
package com.dradador.cy.module.sys.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.base.listview.AbsListFragment;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.utils.UrlUtil;

/**
 * The matters that the filters of MatterCenterFragmentNew leave, 10 a page.
 */
public class MatterCenterListFragmentNew extends AbsListFragment<JSONObject> {
	/**
	 * Reused by every sendRequest, so later pages keep the same filters.
	 */
	private final JSONObject condition = new JSONObject();

	/** Reloads from page 1 with these conditions; "" means no condition on that field. */
	public void setSearchCondition(String orgId, String catalog, String policeId, String subject, String keywords) {
		condition.put("orgId", orgId);
		condition.put("catalog", catalog);
		condition.put("policeId", policeId);
		condition.put("subject", subject);
		condition.put("keywords", keywords);
		mPageIndex = 1;
		mListView.refresh();
		sendRequest();
	}

	@Override
	protected AbsAdapter<JSONObject> getAdapter() {
		return new AbsAdapter<JSONObject>(getActivity()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject matter = getItem(position);
				// Two spaces separate orgName and type; a missing field prints as null.
				return twoLines(convertView, parent, matter.getString("title"),
						matter.getString("orgName") + "  " + matter.getString("type"));
			}
		};
	}

	@Override
	protected void sendRequest() {
		JSONObject params = new JSONObject();
		// The conditions are copied into a fresh object, so the paging fields are never stored in
		// condition.
		params.putAll(condition);
		params.put("pageNum", mPageIndex);
		params.put("numPerPage", 10);
		HttpReset.post(getActivity(), UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/list"),
				params.toJSONString(), new BaseResultHandler() {
					@Override
					protected void onSuccess(String response) {
						showPage(response, JSONObject.class);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
