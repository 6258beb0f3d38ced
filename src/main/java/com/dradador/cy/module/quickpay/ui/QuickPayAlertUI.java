/*
 * Shows the quick_pay_success_alert layout and sends a logged-out user to LoginUI, once on
 * creation and again on each confirm tap while still logged out. A confirm tap while logged in
 * opens MyAccidentListUI and finishes this screen, so Back does not come back to the notice.
 */
package com.dradador.cy.module.quickpay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.ui.LoginUI;
import com.dradador.cy.module.profile.ui.MyAccidentListUI;

/**
 * The quick-claim notice; its confirm opens the user's claims. A logged-out user logs in first.
 */
public class QuickPayAlertUI extends AbsActionbarActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_pay_success_alert);
		setTitle(R.string.quick_pay);
		findViewById(R.id.bu_confirm).setOnClickListener(this);
		if (!SharePrefManager.isLogin()) {
			startActivity(new Intent(this, LoginUI.class));
		}
	}

	@Override
	public void onClick(View v) {
		if (SharePrefManager.isLogin()) {
			startActivity(new Intent(this, MyAccidentListUI.class));
			finish();
		} else {
			startActivity(new Intent(this, LoginUI.class));
		}
	}
}
