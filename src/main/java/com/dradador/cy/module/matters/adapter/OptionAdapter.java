/*
 * Turns a list of OptionItem into option_item rows and writes only each item's name into tv_name.
 * Recycled rows are reused as they are, and only their text is replaced.
 */
package com.dradador.cy.module.matters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.module.matters.bean.OptionItem;

import java.util.List;

/**
 * The choices of a filter list, by name.
 */
public class OptionAdapter extends BaseAdapter {
	private final List<OptionItem> items;
	private final Context context;

	public OptionAdapter(List<OptionItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public OptionItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item gets a different id whenever the list before it
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
		return convertView;
	}
}
