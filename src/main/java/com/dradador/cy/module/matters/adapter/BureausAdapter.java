/*
 * Feeds one list of Bureaus rows and keeps one row highlighted. Each row is inflated from
 * option_item and shows its orgName. selectPosition records the highlighted row and redraws the
 * list. A row's tv_more view shows only at level 1 for a row with a non-empty guid. Tapping it
 * highlights that row and calls the fragment's getSubData(1, guid, position) to load the next
 * level.
 */
package com.dradador.cy.module.matters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.module.matters.bean.Bureaus;
import com.dradador.cy.module.sys.ui.MatterCenterFragmentNew;

import java.util.List;

/**
 * One column of the organisation filter: level 0 bureaus, 1 their departments, 2 police
 * stations. The selected row is marked; a department row opens its stations with its arrow.
 */
public class BureausAdapter extends BaseAdapter {
	private final List<Bureaus> items;
	private final Context context;
	private final MatterCenterFragmentNew fragment;
	private final int level;
	/**
	 * -1 matches no position, so no row is highlighted until selectPosition is called.
	 */
	private int selected = -1;

	public BureausAdapter(List<Bureaus> items, Context context, MatterCenterFragmentNew fragment, int level) {
		this.items = items;
		this.context = context;
		this.fragment = fragment;
		this.level = level;
	}

	public void selectPosition(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Bureaus getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
		}
		final Bureaus item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.orgName);
		// A recycled view keeps the colour of the row it showed before, so the colour is set on
		// every bind: highlight or fully transparent.
		convertView.setBackgroundColor(position == selected ? 0xFFE3F2FD : 0x00000000);
		View more = convertView.findViewById(R.id.tv_more);
		more.setVisibility(level == 1 && !TextUtils.isEmpty(item.guid) ? View.VISIBLE : View.GONE);
		// The listener is set again on each bind, so a recycled view reports its current position
		// and item rather than those of the row it showed before.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition(position);
				fragment.getSubData(1, item.guid, position);
			}
		});
		return convertView;
	}
}
