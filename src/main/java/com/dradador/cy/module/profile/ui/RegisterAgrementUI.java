/*
 * Shows the agreement with two buttons. The mobile button hides the agreement view and puts a new
 * RegisterNewFragment into register_container, staying on this screen. The other button opens
 * RegisterNewUI and closes this screen.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;

/**
 * The registration agreement, then registration by mobile number (RegisterNewFragment, shown
 * here) or by real name (RegisterNewUI).
 */
public class RegisterAgrementUI extends AbsActionbarActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_agreement);
		setTitle(R.string.register);
		findViewById(R.id.bu_register_mobile).setOnClickListener(this);
		findViewById(R.id.bu_register_realname).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two buttons have this listener, so any click other than the mobile one is the
		// real-name choice.
		if (v.getId() == R.id.bu_register_mobile) {
			findViewById(R.id.agreement).setVisibility(View.GONE);
			// replace drops whatever register_container held, so a second tap swaps in a fresh
			// fragment.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.register_container, new RegisterNewFragment()).commit();
		} else {
			startActivity(new Intent(this, RegisterNewUI.class));
			finish();
		}
	}
}
