/*
 * Shows the pay_layout screen under the action-bar base activity, reading no extras and binding no
 * views.
 */
package com.dradador.cy.module.banjian;

import android.os.Bundle;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;

public class Pay_DetailActivity extends AbsActionbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
	}

}
