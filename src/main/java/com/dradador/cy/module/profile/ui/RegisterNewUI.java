/*
 * Runs a registration screen that also collects a real name and an ID card number. onClick sends
 * the captcha button to a phone check and code request, and the register button to register.
 * register checks every field, then the ID card, before posting the form. mHandler drives a
 * 300-second countdown on the captcha button, started when getValidateHandler reports success.
 * registerHandler saves the new user, logs in and opens LoginUI, or opens RegisteredDialog when
 * the failure says the number is already registered.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.BaseResultHandler;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.IdcardUtil;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.ValidateForm;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.GetValidateCodeRequest;
import com.dradador.cy.module.profile.request.RegisterRequest;

public class RegisterNewUI extends AbsActionbarActivity implements View.OnClickListener
{
	private EditText		et_real_name;	//真实姓名
	private EditText		et_idCard;	//身份证号
	private EditText		et_phone;	//手机号
	private EditText		et_passwd;
	private EditText		et_confirm_passwd;
	private EditText		et_captcha;
	private Button			bu_yzm;

	private static final int what_countdownGetValidateCode = 16;
	private static final int REGETVALIDATE_SECONDS = 300; // 5*60 单位秒
	/**
	 * Counts down from 300 and is reset to 300 when the countdown finishes.
	 */
	private int RegetValidate_Seconds = REGETVALIDATE_SECONDS;

	/**
	 * A countdown tick shows the remaining seconds, decrements them and reschedules itself one
	 * second later. When the count reaches 0, message 0 restores the button and its label; for
	 * example, the tick showing 1 leaves 0 and triggers the reset.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			case what_countdownGetValidateCode:
				bu_yzm.setEnabled(false);
				bu_yzm.setText(String.format("%d秒后重新获取", RegetValidate_Seconds));
				RegetValidate_Seconds -= 1;
				if (RegetValidate_Seconds <= 0)
				{
					sendEmptyMessage(0);
				} else
				{
					removeMessages(what_countdownGetValidateCode);
					sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
				}
				break;
			default:
				bu_yzm.setEnabled(true);
				RegetValidate_Seconds = REGETVALIDATE_SECONDS;
				bu_yzm.setText(getString(R.string.receive_confirm_number));
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		// Clearing queued ticks keeps the countdown from touching bu_yzm after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void showDialog()
	{
		Intent intent = new Intent(this, RegisteredDialog.class);
		intent.putExtra("mobile", et_phone.getText().toString());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_new_layout);
		setTitle(R.string.register);
		initView();
	}

	/**
	 * Has to run after setContentView, since every lookup reads views of register_new_layout; the
	 * activity itself handles both button clicks through onClick.
	 */
	private void initView()
	{
		et_real_name = (EditText) findViewById(R.id.et_name);
		et_idCard = (EditText) findViewById(R.id.et_register_IDCard_num);
		et_passwd = (EditText) findViewById(R.id.et_password);
		et_confirm_passwd = (EditText) findViewById(R.id.et_confirm_password);
		
		et_captcha = (EditText) findViewById(R.id.et_captcha);
		et_phone = (EditText) findViewById(R.id.et_mobile);
		bu_yzm = (Button) findViewById(R.id.bu_captcha);
		bu_yzm.setOnClickListener(this);
		findViewById(R.id.bu_register).setOnClickListener(this);
	}

	/**
	 * 获取验证码回调
	 */
	private ResultHandler	getValidateHandler	= new ResultHandler(true)
										{
											// Set just before setView reads it. On failure setView
											// re-enables the button with its normal label; on
											// success it restarts the countdown from an empty
											// queue.
											boolean	success	= false;

											@Override
											protected void onFailure(String message)
											{
												super.onFailure(message);
												// A failure text containing "已注册" (already
												// registered) opens RegisteredDialog with the typed
												// phone number.
												if (!TextUtils.isEmpty(message) && message.contains("已注册"))
												{
													showDialog();
												}
												success = false;
												setView();
											}

											@Override
											protected void onSuccess(String response)
											{
												super.onSuccess(response);
												success = true;
												setView();
											}

											private void setView()
											{
												if (!success)
												{
													bu_yzm.setEnabled(true);
													bu_yzm.setText(getString(R.string.receive_confirm_number));
												} else
												{
													mHandler.removeMessages(what_countdownGetValidateCode);
													mHandler.sendEmptyMessage(what_countdownGetValidateCode);
												}
											}
										};

	/**
	 *获取验证码请求
	 */
	private void sendGetValidateCodeRequest()
	{
		// Apart from the phone and the register type, every string argument is empty, as this
		// screen collects no image captcha.
		GetValidateCodeRequest request = new GetValidateCodeRequest(this, et_phone.getText().toString(), GetValidateCodeRequest.TYPE_REGISTER, "", "",
				"", "", getValidateHandler);
		request.start();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.bu_captcha:
				// Numbers starting with "170" are refused first. Otherwise the phone must match
				// the pattern (optional 86 or +86, then 1, one of 3/5/7/8 and nine digits) before
				// a code is requested and the button shows its fetching label.
				if (et_phone.getText().toString().trim().startsWith("170"))
				{
					Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
					return;
				}
				ValidateForm validateForm = new ValidateForm();
				validateForm.add(this, et_phone, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
						R.string.phone_number_err);
				if (validateForm.validateForm())
				{
					sendGetValidateCodeRequest();
					bu_yzm.setEnabled(false);
					bu_yzm.setText("正在获取...");
				}
			break;
		case R.id.bu_register:
			register();
			break;
		}

	}

	public void register()
	{
		// 判断号码是否有效
		if (et_phone.getText().toString().trim().startsWith("170"))
		{
			Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
			return;
		}
		// The seven rules added here are checked by one validateForm call. checkIdCard runs only
		// when that returns true, because && stops at the first false.
		ValidateForm validateForm = new ValidateForm();
		validateForm.add(this, et_phone, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
				R.string.phone_number_err);
		validateForm
				.add(this, et_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		validateForm
				.add(this, et_confirm_passwd, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		validateForm.add(this, et_passwd, et_confirm_passwd, "equals", R.string.dif_newpasswd_oldpasswd,
				R.string.dif_newpasswd_oldpasswd);
		validateForm.add(this, et_idCard, "", R.string.input_idcard_num, R.string.input_idcard_num);
		validateForm.add(this, et_real_name, "", R.string.input_true_name, R.string.input_true_name);
		validateForm.add(this, et_captcha, "", R.string.input_yzm, R.string.input_yzm);
		if (validateForm.validateForm() && checkIdCard())
		{
			commit();
		}
	}

	/**
	 * Returns true only for a non-empty trimmed value that IdcardUtil.isIdcard accepts. Otherwise
	 * it scrolls the scroolView container, focuses the ID field and shows a toast, with one
	 * message for empty input and another for invalid input.
	 */
	private boolean checkIdCard()
	{
		boolean result = false;
		String idcard = et_idCard.getText().toString().trim();
		if (TextUtils.isEmpty(idcard))
		{
			findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(), et_idCard.getScrollY());
			et_idCard.requestFocus();
			UiUtil.toast(this, getString(R.string.input_idcard_num));
		} else if (!IdcardUtil.isIdcard(et_idCard.getText().toString()))
		{
			Toast.makeText(this, getString(R.string.id_num_error), Toast.LENGTH_SHORT).show();
			findViewById(R.id.scroolView).scrollTo(et_idCard.getScrollX(), et_idCard.getScrollY());
			et_idCard.requestFocus();
		} else
		{
			result = true;
		}
		return result;
	}

	private void commit()
	{
		sendRegisterRequest();
	}

	/**
	 * onStart shows a loading dialog. On success the parsed AppUser, its login id and the typed
	 * password are stored, and login is started with the trimmed confirm password. LoginUI then
	 * opens with only loadJszInfo, and this activity finishes.
	 */
	private ResultHandler	registerHandler	= new BaseResultHandler(this, true)
									{
										@Override
										protected void onStart()
										{
											DialogUtil.showLoadDialog(RegisterNewUI.this,
													getString(R.string.register_now));
										}

										@Override
										protected void onSuccess(String response)
										{
											AppUser user = JSON.parseObject(response, AppUser.class);
											SharePrefManager.setAppUser(user);
											SharePrefManager.setLoginId(user.getLoginId());
											SharePrefManager.setAccountPwd(et_passwd.getText().toString());
											UiUtil.toast(RegisterNewUI.this,
													getString(R.string.register_success));

											AccountModule.getModule().setLoginFromUser(false);
											AccountModule.getModule().login(RegisterNewUI.this, user.getLoginId(),
													et_confirm_passwd.getText().toString().trim(), user.getUserSrc());

											Intent intent = new Intent(RegisterNewUI.this, LoginUI.class);
											intent.putExtra("loadJszInfo", true);
											startActivity(intent);
											finish();
										}

										@Override
										protected void onFailure(String message)
										{
											super.onFailure(message);
											if (!TextUtils.isEmpty(message) && message.contains("已注册"))
											{
												showDialog();
											}
										}
									};

	/**
	 * Password, mobile and code are sent as typed, while the name and ID card number are trimmed;
	 * the reply goes to registerHandler.
	 */
	private void sendRegisterRequest()
	{
		JSONObject obj = new JSONObject();
		obj.put("password", et_passwd.getText().toString());
		obj.put("mobile", et_phone.getText().toString());
		obj.put("validateCode", et_captcha.getText().toString());
		obj.put("aliasName", et_real_name.getText().toString().trim());
		obj.put("idCard", et_idCard.getText().toString().trim());
		RegisterRequest registerRequest = new RegisterRequest(this, registerHandler, obj);
		registerRequest.start();
	}
}
