/*
 * Lists the user's cases of one status, fetched 10 at a time with GetConsultationRequest by login
 * id, and filters them by case name on the device. After showPage adds a page, the new rows are
 * copied into loaded. filter() then rebuilds mList from loaded, so the keyword also applies to
 * pages that arrive later. A tapped row opens BanjianZhiFuItem with the row's fields, the status
 * and the user's guid as extras.
 */
package com.dradador.cy.module.banjian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.base.listview.AbsListFragment;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.request.GetConsultationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cases of one status, 10 a page; a row opens its payment details.
 */
public class BanjianListFragment extends AbsListFragment<JSONObject> {
	/**
	 * Row keys copied into the detail intent, each as a string extra under the same name.
	 */
	private static final String[] EXTRAS = { "guid", "caseName", "projectType", "projectStatus_cn",
			"startDodate", "payamount", "projectBillid", "paystatus" };

	/**
	 * Sent with every request and passed on to the detail screen.
	 */
	protected int status;
	/** Every row loaded, whatever the filter shows. */
	private final List<JSONObject> loaded = new ArrayList<JSONObject>();
	/** The case-name text of the last filter, "" for every row. */
	private String keyword = "";

	@Override
	protected AbsAdapter<JSONObject> getAdapter() {
		return new AbsAdapter<JSONObject>(getActivity()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject row = getItem(position);
				return twoLines(convertView, parent, row.getString("caseName"),
						row.getString("projectStatus_cn") + "  " + row.getString("startDodate"));
			}
		};
	}

	@Override
	protected void sendRequest() {
		new GetConsultationRequest(getActivity(), new BaseResultHandler() {
			@Override
			protected void onSuccess(String response) {
				// Row count taken before showPage, so the rows after it are the page just
				// received. With 10 rows shown and a page of 10, rows 10 to 19 are copied.
				int shown = mList.size();
				showPage(response, JSONObject.class);
				// A first page starts a fresh load, so rows kept from earlier loads are dropped.
				if (mPageIndex == 1) {
					loaded.clear();
				}
				loaded.addAll(mList.subList(shown, mList.size()));
				// Applies the current keyword to the new rows; with an empty keyword every row
				// passes.
				filter();
			}
		}, SharePrefManager.getLoginId(), 10, mPageIndex, status).start();
	}

	/** Shows the loaded rows, and those of later pages, whose case name holds the text typed into the dialog. */
	public void search() {
		final EditText caseName = new EditText(getActivity());
		caseName.setHint(R.string.case_name);
		new AlertDialog.Builder(getActivity()).setTitle(R.string.shai_xuan).setView(caseName)
				.setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed; an empty entry shows every loaded row again.
						keyword = caseName.getText().toString().trim();
						filter();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void filter() {
		mList.clear();
		for (JSONObject row : loaded) {
			// A missing case name becomes the text "null" instead of throwing.
			if (String.valueOf(row.getString("caseName")).contains(keyword)) {
				mList.add(row);
			}
		}
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mList holds only the filtered rows, so position indexes what is shown, not loaded.
		JSONObject row = mList.get(position);
		Intent intent = new Intent(getActivity(), BanjianZhiFuItem.class);
		for (String key : EXTRAS) {
			intent.putExtra(key, row.getString(key));
		}
		intent.putExtra("status", status);
		// Null when no guid is stored, for instance after logout.
		intent.putExtra("strUserGuid", SharePrefManager.getGuid());
		startActivity(intent);
	}
}
