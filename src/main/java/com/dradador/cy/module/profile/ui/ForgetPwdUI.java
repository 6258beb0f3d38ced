/*
 * Resets a forgotten password in two steps, both driven by onClick. The code button checks the
 * mobile, disables itself and starts GetValidateCodeForgetPwdRequest with codeHandler. Submit
 * checks the mobile, code, password and confirmation in that order, then sends ModifyPwdRequest.
 * codeHandler receives the request's result and runs the button count-down by posting a message to
 * itself once a second. onDestroy clears the handler's queue so no queued tick touches the closed
 * screen.
 */
package com.dradador.cy.module.profile.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.BaseResultHandler;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.module.profile.ValidateForm;
import com.dradador.cy.module.profile.request.GetValidateCodeForgetPwdRequest;
import com.dradador.cy.module.profile.request.ModifyPwdRequest;

/**
 * 找回密码: a code sent to the registered number, then a new password.
 */
public class ForgetPwdUI extends AbsActionbarActivity implements View.OnClickListener {
	private static final String MOBILE = "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)";

	private EditText et_mobile;
	private EditText et_captcha;
	private EditText et_password;
	private EditText et_confirm_password;
	private Button bu_captcha;

	/**
	 * This must differ from GetValidateCodeForgetPwdRequest.Successful, or a count-down tick would
	 * be taken as a new success and restart the count at 300.
	 */
	private static final int what_countdownGetValidateCode = 16;
	/**
	 * The count-down shows this value and then decrements it.
	 */
	private int regetValidateSeconds;

	/** A sent code starts a 300-second count-down; the button comes back at its end or on a failure. */
	private final Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GetValidateCodeForgetPwdRequest.Successful) {
				UiUtil.toast(ForgetPwdUI.this, getString(R.string.code_sent));
				regetValidateSeconds = 300;
				sendEmptyMessage(what_countdownGetValidateCode);
			} else if (msg.what == what_countdownGetValidateCode && regetValidateSeconds > 0) {
				// The post-decrement shows 300 on the first tick and 1 on the last. The next tick
				// finds 0 and drops to the else branch, so the button comes back after about 300
				// seconds.
				bu_captcha.setText(String.format("%d秒后重新获取", regetValidateSeconds--));
				sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
			} else {
				// Any message that is neither Successful nor a tick is a failure and gets a toast.
				// The count-down's own final tick restores the button quietly.
				if (msg.what != what_countdownGetValidateCode) {
					UiUtil.toast(ForgetPwdUI.this, getString(R.string.code_send_failed));
				}
				bu_captcha.setEnabled(true);
				bu_captcha.setText(R.string.receive_confirm_number);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		setTitle(R.string.forget_pwd);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_captcha = (EditText) findViewById(R.id.et_captcha);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		bu_captcha = (Button) findViewById(R.id.bu_captcha);
		bu_captcha.setOnClickListener(this);
		findViewById(R.id.bu_submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending tick and message, so none arrives after the activity
		// is gone.
		codeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The mobile rule goes in first, so both buttons check the number before anything else.
		ValidateForm form = new ValidateForm();
		form.add(this, et_mobile, MOBILE, R.string.input_mobile, R.string.phone_number_err);
		if (v.getId() == R.id.bu_captcha) {
			if (form.validateForm()) {
				// Disabled until codeHandler restores it, which stops repeated requests during the
				// count-down.
				bu_captcha.setEnabled(false);
				new GetValidateCodeForgetPwdRequest(et_mobile.getText().toString(), codeHandler).start();
			}
			// Returning here keeps the code button from also running the submit checks.
			return;
		}
		form.add(this, et_captcha, "", R.string.input_yzm, R.string.input_yzm);
		// matches needs the whole text to fit: 3 to 20 characters other than line breaks. So abc
		// passes and ab fails with invalidatepwdToast.
		form.add(this, et_password, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		// With an other field given, the regex is ignored, and the password must equal the
		// confirmation exactly. An empty confirmation therefore fails here with the same message.
		form.add(this, et_password, et_confirm_password, "equals", R.string.dif_newpasswd_oldpasswd,
				R.string.dif_newpasswd_oldpasswd);
		if (form.validateForm()) {
			// The handler is passed before the mobile, the new password and the code.
			new ModifyPwdRequest(this, new BaseResultHandler(this, true) {
				@Override
				protected void onSuccess(String response) {
					UiUtil.toast(ForgetPwdUI.this, getString(R.string.pwd_reset_success));
					finish();
				}
			}, et_mobile.getText().toString(), et_password.getText().toString(),
					et_captcha.getText().toString()).start();
		}
	}
}
