/*
 * Moves the user's binding from one mobile number to another. If an account is present, the old
 * number is prefilled from it. Each code button checks its own number field and, if the check
 * passes, requests a TYPE_BINDTEL code for that number. Submit checks all four fields in order,
 * then sends BindTelRequest with the stored id card, both numbers and both codes. On success the
 * account's mobile is updated and stored, RESULT_OK is set and the screen closes.
 */
package com.dradador.cy.module.profile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.BaseResultHandler;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.ValidateForm;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.BindTelRequest;
import com.dradador.cy.module.profile.request.GetValidateCodeRequest;

/**
 * 修改绑定手机号: a code for the old number and one for the new, then the rebinding.
 */
public class BindTelUI extends AbsActionbarActivity implements View.OnClickListener {
	/**
	 * An optional 86 or +86 prefix, then 1, then one of 3, 5, 7 or 8, then nine more digits. So
	 * 13812345678 and +8613812345678 pass, while 12812345678 fails at its second digit.
	 */
	private static final String MOBILE = "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)";

	private EditText et_old_mobile;
	private EditText et_old_captcha;
	private EditText et_new_mobile;
	private EditText et_new_captcha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_tel);
		setTitle(R.string.bind_mobile);
		et_old_mobile = (EditText) findViewById(R.id.et_old_mobile);
		et_old_captcha = (EditText) findViewById(R.id.et_old_captcha);
		et_new_mobile = (EditText) findViewById(R.id.et_new_mobile);
		et_new_captcha = (EditText) findViewById(R.id.et_new_captcha);
		AppUser user = AccountModule.getModule().getAccount();
		if (user != null) {
			et_old_mobile.setText(user.getMobile());
		}
		findViewById(R.id.bu_old_captcha).setOnClickListener(this);
		findViewById(R.id.bu_new_captcha).setOnClickListener(this);
		findViewById(R.id.bu_submit).setOnClickListener(this);
	}

	private void sendCode(EditText mobile) {
		ValidateForm form = new ValidateForm();
		// The same rule works for either field, so an error focuses whichever field was passed in.
		form.add(this, mobile, MOBILE, R.string.input_mobile, R.string.phone_number_err);
		if (form.validateForm()) {
			new GetValidateCodeRequest(this, mobile.getText().toString(), GetValidateCodeRequest.TYPE_BINDTEL,
					"", "", "", "", new BaseResultHandler(this, true) {
						@Override
						protected void onSuccess(String response) {
							UiUtil.toast(BindTelUI.this, getString(R.string.code_sent));
						}
					}).start();
		}
	}

	@Override
	public void onClick(View v) {
		// There are three listeners: the two code buttons and submit, so any other clicked view is
		// treated as submit.
		if (v.getId() == R.id.bu_old_captcha) {
			sendCode(et_old_mobile);
		} else if (v.getId() == R.id.bu_new_captcha) {
			sendCode(et_new_mobile);
		} else {
			ValidateForm form = new ValidateForm();
			form.add(this, et_old_mobile, MOBILE, R.string.input_mobile, R.string.phone_number_err);
			// An empty regex only checks that a code field is not empty, which is why input_yzm
			// serves as both messages.
			form.add(this, et_old_captcha, "", R.string.input_yzm, R.string.input_yzm);
			form.add(this, et_new_mobile, MOBILE, R.string.input_mobile, R.string.phone_number_err);
			form.add(this, et_new_captcha, "", R.string.input_yzm, R.string.input_yzm);
			if (form.validateForm()) {
				// The fields are checked in the order they were added: old number, old code, new
				// number, new code. The request goes out only when all four pass.
				new BindTelRequest(this, SharePrefManager.getIdCard(), et_old_mobile.getText().toString(),
						et_new_mobile.getText().toString(), et_old_captcha.getText().toString(),
						et_new_captcha.getText().toString(), new BaseResultHandler(this, true) {
							@Override
							protected void onSuccess(String response) {
								UiUtil.toast(BindTelUI.this, getString(R.string.bind_success));
								AppUser user = AccountModule.getModule().getAccount();
								if (user != null) {
									// The new number is copied into the account and stored, so
									// later reads of the user see the rebinding.
									user.setMobile(et_new_mobile.getText().toString());
									SharePrefManager.setAppUser(user);
								}
								// RESULT_OK tells a caller that started this screen for a result
								// that the number changed.
								setResult(RESULT_OK);
								finish();
							}
						}).start();
			}
		}
	}
}
