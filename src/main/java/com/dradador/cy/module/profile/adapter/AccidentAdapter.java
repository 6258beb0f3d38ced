/*
 * Shows each AccidentInfo as two lines. The first is its time and address, joined by two spaces.
 * The second is the accident_other text, filled with the other party's card number and the claim
 * state.
 */
package com.dradador.cy.module.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.module.profile.domain.AccidentInfo;

public class AccidentAdapter extends AbsAdapter<AccidentInfo> {
	public AccidentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccidentInfo accident = getItem(position);
		return twoLines(convertView, parent, accident.getAccidentTime() + "  " + accident.getAddress(),
				mContext.getString(R.string.accident_other, accident.getOtherCardNum(), accident.getState()));
	}
}
