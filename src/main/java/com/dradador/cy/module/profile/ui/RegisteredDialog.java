/*
 * Shows the mobile_registered text with the number passed in and two buttons. The login button
 * opens LoginUI with the same mobile extra; the other opens ForgetPwdUI without it. Either way
 * this screen then closes.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.module.BaseActivity;

/**
 * Tells that the number of the "mobile" extra is registered already: log in with it, or recover
 * its password.
 */
public class RegisteredDialog extends BaseActivity implements View.OnClickListener {
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_dialog);
		// Kept in a field so the login button can pass the same number on.
		mobile = getIntent().getStringExtra("mobile");
		((TextView) findViewById(R.id.tv_registered)).setText(getString(R.string.mobile_registered, mobile));
		findViewById(R.id.bu_to_login).setOnClickListener(this);
		findViewById(R.id.bu_to_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bu_to_login) {
			startActivity(new Intent(this, LoginUI.class).putExtra("mobile", mobile));
		} else {
			startActivity(new Intent(this, ForgetPwdUI.class));
		}
		// Closing after either choice means Back from the next screen does not return to this
		// prompt.
		finish();
	}
}
