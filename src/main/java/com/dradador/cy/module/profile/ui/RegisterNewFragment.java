/*
 * Runs a mobile registration form. A random key fetches an image captcha, and the typed image
 * answer and that key are sent with a request for a verification code. The final submit posts
 * mobile, password, code and account type. Once the code request succeeds, mHandler counts down on
 * the captcha button; a failure re-enables the button instead. Replies arrive in two ResultHandler
 * callbacks: success stores the user, logs in and opens LoginUI, while an already-registered
 * message opens RegisteredDialog.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.base.BaseFragment;
import com.dradador.cy.base.BaseResultHandler;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.UiUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.ValidateForm;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.GetValidateCodeRequest;
import com.dradador.cy.module.profile.request.RegisterRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

public class RegisterNewFragment extends BaseFragment
{
	@Bind(R.id.et_mobile)
	EditText		et_mobile;
	@Bind(R.id.et_password)
	EditText		et_password;
	@Bind(R.id.et_confirm_password)
	EditText		et_confirm_password;
	@Bind(R.id.et_captcha)
	EditText		et_captcha;
	@Bind(R.id.bu_captcha)
	Button			bu_captcha;
	@Bind(R.id.et_img_code)
	EditText		et_img_code;
	@Bind(R.id.iv_img_code)
	ImageView		iv_img_code;
	@Bind(R.id.type_personal)
	RadioButton		type_personal;
	@Bind(R.id.type_company)
	RadioButton		type_company;
	@Bind(R.id.radio_group_type)
	RadioGroup		radio_group_type;
	/**
	 * Sent as the unit field. The radio listener sets "1" for the personal button and "0" for the
	 * company button, and "1" holds until the selection changes.
	 */
	private String	registerType	= "1";	//默认个人

	private static final int what_countdownGetValidateCode = 16;
	private static final int REGETVALIDATE_SECONDS = 300; // 5*60 单位秒
	/**
	 * Seconds left to show on the captcha button; counts down from 300 and is put back to 300 when
	 * the countdown ends.
	 */
	private int RegetValidate_Seconds = REGETVALIDATE_SECONDS;

	/**
	 * A countdown tick shows the current count, decrements it and schedules the next tick one
	 * second later; any other what value re-enables the button. Trace: the first tick shows 300
	 * and leaves 299, and the tick showing 1 leaves 0 and posts message 0 at once, so 300 labels
	 * appear before the reset.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			case what_countdownGetValidateCode:
				bu_captcha.setEnabled(false);
				bu_captcha.setText(String.format("%d秒后重新获取", RegetValidate_Seconds));
				RegetValidate_Seconds -= 1;
				if (RegetValidate_Seconds <= 0)
				{
					sendEmptyMessage(0);
				} else
				{
					// Removing any queued tick first keeps at most one tick pending, so the
					// countdown cannot run at double speed.
					removeMessages(what_countdownGetValidateCode);
					sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
				}
				break;
			default:
				bu_captcha.setEnabled(true);
				RegetValidate_Seconds = REGETVALIDATE_SECONDS;
				bu_captcha.setText("获取验证码");
				break;
			}
		}
	};

	@OnClick( R.id.bu_captcha)
	public void getCode(View v)
	{
		// Numbers starting with "170" after trimming are turned away first, and an empty image
		// answer is rejected next, because the code request carries that answer.
		if (et_mobile.getText().toString().trim().startsWith("170"))
		{
			Toast.makeText(BaseApplication.getInstance(), "暂不支持170号段", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
			Toast.makeText(BaseApplication.getInstance(), "请输入图形验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		//数据校验
		ValidateForm validateForm = new ValidateForm();
		// The pattern takes an optional 86 or +86 prefix, then 1, one of 3, 5, 7 or 8, and nine
		// more digits at the end: "13812345678" and "+8613812345678" fit, "12012345678" does not.
		validateForm.add(getActivity(), et_mobile, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
				R.string.phone_number_err);
		if (validateForm.validateForm())
		{
			// The button stays disabled with a fetching label until getValidateHandler either
			// starts the countdown or restores the button.
			sendGetValidateCodeRequest();
			bu_captcha.setEnabled(false);
			bu_captcha.setText("正在获取...");
		}
	}

	private View view;

	@Override
	public void onDestroy()
	{
		// Dropping every pending message stops the countdown from writing to the captcha button
		// after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.register_1_layout, null);
		ButterKnife.bind(this, view);
		radio_group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.type_personal:
					registerType = "1";
					break;
				case R.id.type_company:
					registerType = "0";
					break;
				default:
					break;
				}
			}
		});
		// Loads the first image captcha as soon as the view exists, which also sets verCodeKey for
		// the later code request.
		getImgCode(et_img_code);
		return view;
	}

	private void showDialog()
	{
		Intent intent = new Intent(getActivity(), RegisteredDialog.class);
		intent.putExtra("mobile", et_mobile.getText().toString());
		startActivity(intent);
	}

	/**
	 * 注册提交数据验证
	 * 
	 * @param v
	 */
	@OnClick( R.id.bu_register)
	public void register(View v)
	{
		ValidateForm validateForm = new ValidateForm();
		//1.手机号：验证手机号是否有效
		validateForm.add(getActivity(), et_mobile, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile,
				R.string.phone_number_err);
		//2.验证码：验证码是否为空
		validateForm.add(getActivity(), et_captcha, "", R.string.input_yzm, R.string.input_yzm);
		//3.用户密码：用户密码是否为空，长度是否为3到20个字符
		validateForm.add(getActivity(), et_password, "^.{3,20}", R.string.input_password, R.string.invalidatepwdToast);
		//4.重复用户密码：重复用户密码是否为空
		validateForm.add(getActivity(), et_confirm_password, "^.{3,20}", R.string.input_password,
				R.string.invalidatepwdToast);
		//5.用户密码和重复用户密码需要相同
		validateForm.add(getActivity(), et_password, et_confirm_password, "equals", R.string.dif_newpasswd_oldpasswd, R.string.dif_newpasswd_oldpasswd);
		if (validateForm.validateForm())
		{
			sendRegisterRequest();
		}
	}

	/**
	 * 获取验证码回调函数
	 */
	private ResultHandler getValidateHandler = new ResultHandler(true)
	{
		boolean	success	= false;

		@Override
		protected void onFailure(String message)
		{
			super.onFailure(message);
			// A failure text containing "已注册" (already registered) also opens RegisteredDialog for
			// the typed mobile. Either way success is set before setView reads it, so the button
			// is restored here.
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
				bu_captcha.setEnabled(true);
				bu_captcha.setText("获取验证码");
			} else
			{
				mHandler.removeMessages(what_countdownGetValidateCode);
				mHandler.sendEmptyMessage(what_countdownGetValidateCode);
			}
		}
	};

	@OnClick( R.id.iv_img_code)
	public void getImgCode(View v) {
		// Each tap makes a new decimal key from 0 to 999999 and fetches a fresh image for it, so
		// verCodeKey matches the most recently requested image.
		SecureRandom random = new SecureRandom();
		verCodeKey = "" + random.nextInt(1000000);
		ImgLoadTask imgLoadTask = new ImgLoadTask(iv_img_code);
		imgLoadTask.execute("http://captcha-service.example:80/econsole/api/code/?keyCode=" + verCodeKey);
	}
	private String verCodeKey;

	/**
	 * Downloads one captcha bitmap off the main thread and shows it in the given ImageView; a URL
	 * or I/O failure yields a null bitmap instead of an exception.
	 */
	public class ImgLoadTask extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageView;
		public ImgLoadTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			Bitmap bm = null;
			try {
				URL iconUrl = new URL(url[0]);
				HttpURLConnection conn = (HttpURLConnection) iconUrl
						.openConnection();
				InputStream is = conn.getInputStream();
				// decodeStream returns null when the body is not a decodable image, which
				// onPostExecute handles the same way as a network error.
				bm = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread; a null result clears the image and shows a failure toast.
			imageView.setImageBitmap(result);
			if (result == null) {
				Toast.makeText(BaseApplication.getInstance(), "图形验证码获取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 注册回调函数
	 */
	private ResultHandler registerHandler = new BaseResultHandler(getActivity(), true)
	{
		// onStart shows a loading dialog. On success the reply is parsed as AppUser and saved with
		// its login id and the typed password, and an automatic login is started. LoginUI then
		// opens with the login name and password, and the host activity finishes.
		@Override
		protected void onStart()
		{
			DialogUtil.showLoadDialog(getActivity(), getString(R.string.register_now));
		}

		@Override
		protected void onSuccess(String response)
		{
			AppUser user = JSON.parseObject(response, AppUser.class);
			SharePrefManager.setAppUser(user);
			SharePrefManager.setLoginId(user.getLoginId());
			SharePrefManager.setAccountPwd(et_password.getText().toString());
			UiUtil.toast(BaseApplication.getInstance(), getString(R.string.register_success));

			AccountModule.getModule().setLoginFromUser(false);
			AccountModule.getModule().login(getActivity(), user.getLoginId(),
					et_confirm_password.getText().toString().trim(), user.getUserSrc());
			//跳转登录页面自动登录
			Intent intent = new Intent(getActivity(), LoginUI.class);
			intent.putExtra("loginname", user.getLoginId());
			intent.putExtra("pwd", et_password.getText().toString());
			intent.putExtra("loadJszInfo", true);
			getActivity().startActivity(intent);
			getActivity().finish();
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
	 * 执行注册请求
	 */
	private void sendRegisterRequest()
	{
		// Values are sent as typed, without trimming; unit carries registerType, "1" or "0".
		JSONObject obj = new JSONObject();
		obj.put("password", et_password.getText().toString());
		obj.put("mobile", et_mobile.getText().toString());
		obj.put("validateCode", et_captcha.getText().toString());
		obj.put("unit", registerType);
		RegisterRequest registerRequest = new RegisterRequest(getActivity(), registerHandler, obj);
		registerRequest.start();
	}

	/**
	 *获取验证码请求
	 */
	private void sendGetValidateCodeRequest()
	{
		// Sends the mobile, the register request type, two empty strings, the typed image answer
		// and verCodeKey; replies go to getValidateHandler.
		GetValidateCodeRequest request = new GetValidateCodeRequest(getActivity(), et_mobile.getText().toString(),
				GetValidateCodeRequest.TYPE_REGISTER,
				"",
				"",
				et_img_code.getText().toString(),
				verCodeKey,
				getValidateHandler);
		request.start();
	}
}
