package com.dradador.cy.module.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.module.profile.domain.AccidentInfo;

public class AccidentAdapter extends AbsAdapter<AccidentInfo> {
	public AccidentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.two_line_item, parent, false);
		}
		AccidentInfo accident = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_line1)).setText(accident.getAccidentTime() + "  " + accident.getAddress());
		((TextView) convertView.findViewById(R.id.tv_line2)).setText(
				mContext.getString(R.string.accident_other, accident.getOtherCardNum(), accident.getState()));
		return convertView;
	}
}
