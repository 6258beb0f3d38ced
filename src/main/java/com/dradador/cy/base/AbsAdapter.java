/*
 * Base for list adapters that keeps the rows in mList and answers count, item and id from it;
 * subclasses supply getView, and twoLines builds a two-line row.
 */
package com.dradador.cy.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradador.cy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the rows of mList.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList = new ArrayList<T>();

	public AbsAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<T> list) {
		// Keeps the caller's list itself, so its later changes show at the next
		// notifyDataSetChanged.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A row of two_line_item showing first above second. */
	protected View twoLines(View convertView, ViewGroup parent, CharSequence first, CharSequence second) {
		if (convertView == null) {
			// A recycled row is reused; a new one is inflated against parent without being
			// attached, since the list attaches it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.two_line_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_line1)).setText(first);
		((TextView) convertView.findViewById(R.id.tv_line2)).setText(second);
		return convertView;
	}
}
