/*
 * Shows a login form and hands the typed credentials to the shared AccountModule, which reports
 * back through notifyLoginState. The user name starts from the stored login id, and an incoming
 * "mobile" extra replaces it. The screen listens to the module only between onResume and onPause,
 * so results reach it only while it is in front. The auto-login checkbox writes to preferences on
 * each toggle. Three helpers chain HTTP requests for binding data, storing the results or passing
 * them on to a dialog screen, and finish the activity when they end.
 */
package com.dradador.cy.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.CarManager;
import com.dradador.cy.common.utils.DialogUtil;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.matters.dao.AsyncDao;
import com.dradador.cy.module.pubsrv.bean.DriverBindInfo;
import com.dradador.cy.module.pubsrv.dao.DriverInfoDAO;

import java.util.ArrayList;

/**
 * 登录
 */
public class LoginUI extends AbsActionbarActivity implements View.OnClickListener,
		AccountModule.AccountListener {

	private EditText mUserName;
	private EditText mPassword;
	private Button btn_login;
	/**
	 * Set to USER_MOBILE in setupViews and passed unchanged to AccountModule.login on every
	 * attempt.
	 */
	private int currentType;
	private CheckBox ch_auto;
	private TextView forgetpwd;
	/**
	 * Taken from the "className" extra when present; otherwise it stays null.
	 */
	private String className;
	private AsyncDao asyncDao;
	public static final int USER_MOBILE = 1;
	public static final int USER_WEB = 2;
	private String mobile="";
	/**
	 * Boxed Boolean that starts false and is replaced only in onNewIntent, where a missing extra
	 * also gives false.
	 */
	private Boolean loadJszInfo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Becomes null when the extra is absent, which replaces the "" default; setupViews checks
		 // it with TextUtils.isEmpty, which treats null and "" alike.
		 mobile=getIntent().getStringExtra("mobile");
		asyncDao = AsyncDao.getInstance(this);
		setContentView(R.layout.login);
		// setupViews looks views up by id, so it must run after setContentView.
		setupViews();
	}

	@Override
	protected void onResume() {
		// Paired with removeListener in onPause, so notifyLoginState only runs while this screen
		// is in front.
		AccountModule.getModule().addListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		AccountModule.getModule().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls read the new extras instead of
		// the ones the activity was created with.
		setIntent(intent);
		loadJszInfo = intent.getBooleanExtra("loadJszInfo",false);
		// Missing extras leave the fields empty.
		mUserName.setText(intent.getStringExtra("loginname"));
		mPassword.setText(intent.getStringExtra("pwd"));
	}

	private void setupViews() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		forgetpwd=(TextView) findViewById(R.id.forgetpwd);
		forgetpwd.setOnClickListener(this);
		currentType = USER_MOBILE;
		setTitle(getString(R.string.user_login));
		mUserName = (EditText) findViewById(R.id.txt_name);
		// Runs before the mobile prefill below, so a passed mobile replaces the stored login id.
		processRememberAccountInfo();
		if(!TextUtils.isEmpty(mobile)){
			mUserName.setText(mobile);
		}
		mPassword = (EditText) findViewById(R.id.txt_pwd);

		mUserName.requestFocus();

		Intent intent = getIntent();
		if (intent.getStringExtra("className") != null) {
			className = intent.getStringExtra("className");
		}
		ch_auto = (CheckBox) findViewById(R.id.ch_auto);

		// The saved state is applied before the listener is attached, so this setChecked call
		// writes nothing back to preferences.
		if (SharePrefManager.isAutoLogin()) {
			ch_auto.setChecked(true);
		} else {
			ch_auto.setChecked(false);
		}

		ch_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					SharePrefManager.setAutoLogin(true);
				} else {
					SharePrefManager.setAutoLogin(false);
				}

			}
		});
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent register = new Intent(LoginUI.this,RegisterAgrementUI.class);
				startActivity(register);
			}
		});
	}
	

	/**
	 * Needs mUserName to be looked up first.
	 */
	private void processRememberAccountInfo() {
		mUserName.setText(SharePrefManager.getLoginId());
	}

	public void showAlertUI(View view) {

		Intent intent = new Intent(this, AlertUI.class);
		// overridePendingTransition must follow startActivity directly to take effect on this
		// transition.
		startActivity(intent);
		// 使用自定义的Activity切换动画
		overridePendingTransition(R.anim.bottom_to_top_enter,
				R.anim.bottom_to_top_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The flag is set before login is called, so it is already in place when the module
			// handles the request.
			AccountModule.getModule().setLoginFromUser(true);
			// No checks are done here; empty fields go through as empty strings.
			AccountModule.getModule().login(this,
					mUserName.getText().toString(),
					mPassword.getText().toString(), currentType);
			break;
		case R.id.forgetpwd:
			Intent intent = new Intent(this,ForgetPwdUI.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Only STATE_LOGIN closes the screen. Any other state leaves the form open with its contents.
	 */
	@Override
	public void notifyLoginState(int state) {
		if (state == AccountModule.STATE_LOGIN) {
			if(!loadJszInfo && asyncDao.isSynced()){
				finish();
			}
			finish();
		}

	}

	/**
	 * Fetches vehicle and licence bindings for the stored id card and opens SynedDialogUI with
	 * whatever is found. The activity finishes on both success and failure.
	 */
	private void loadJszInfo(){
		HttpReset.get(this,
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind/info/vehicle/"+SharePrefManager.getIdCard()),
				new ResultHandler() {
					@Override
					protected void onStart() {
						super.onStart();
					}

					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						Intent intent = new Intent(LoginUI.this,SynedDialogUI.class);
						JSONObject jsonObject = JSON.parseObject(response);
						String cl = jsonObject.getString("CL");
						String jsz = jsonObject.getString("JSZ");
						Bundle data = new Bundle();
						// CL is added only when it parses to a non-empty list. The cast is there
						// because putParcelableArrayList takes an ArrayList.
						if(JSON.parseArray(cl,DriverBindInfo.class)!=null&&JSON.parseArray(cl,DriverBindInfo.class).size()>0)
							data.putParcelableArrayList("CL", (ArrayList<DriverBindInfo>) JSON.parseArray(cl,DriverBindInfo.class));
						// Only the first JSZ entry is kept, as a single Parcelable.
						if(JSON.parseArray(jsz,DriverBindInfo.class)!=null&&JSON.parseArray(jsz,DriverBindInfo.class).size()>0)
							data.putParcelable("JSZ",JSON.parseArray(jsz,DriverBindInfo.class).get(0));
						// Example: CL with two entries and JSZ empty gives a bundle of size 1, so
						// the dialog opens with CL only. If both are empty, no dialog opens and
						// the screen just finishes.
						if(data.size()>0){
							intent.putExtras(data);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
						finish();
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						finish();
					}

					@Override
					protected void onFinish() {
						super.onFinish();
						// This request opens no load dialog itself; it closes one that may have
						// been opened elsewhere, such as by syncCarInfo.
						DialogUtil.closeLoadDialog();
					}
				});
	}

	/**
	 * Fetches the driver's bindings for the user id and stores them under the user guid. It then
	 * starts syncJszInfo from onFinish rather than onSuccess, so the second request is started
	 * whatever this one returned. The "binding" load dialog opened here stays open across both
	 * requests until syncJszInfo closes it.
	 */
	private void syncCarInfo(){
		HttpReset.get(this,
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind/driver/"+SharePrefManager.getUserId()),
				new ResultHandler() {
					@Override
					protected void onStart() {
						super.onStart();
						DialogUtil.showLoadDialog(LoginUI.this,"绑定中");
					}

					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						ArrayList<DriverBindInfo> driverBindInfos = (ArrayList<DriverBindInfo>) JSON.parseArray(response,DriverBindInfo.class);
						// A response that parses to null is skipped instead of being inserted.
						if(driverBindInfos != null){
							CarManager.insertCarInfos(DBHelper.getDBHelper(LoginUI.this).getReadableDatabase(),driverBindInfos,SharePrefManager.getGuid());
						}
					}

					@Override
					protected void onFinish() {
						super.onFinish();
						syncJszInfo();
					}
				});
	}

	/**
	 * Fetches vehicle bindings for the user id and hands them to DriverInfoDAO. This is the last
	 * step of the chain started by syncCarInfo.
	 */
	private void syncJszInfo(){
		HttpReset.get(this,
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind/vehicle/"+SharePrefManager.getUserId()),
				new ResultHandler() {
					@Override
					protected void onStart() {
						super.onStart();
					}

					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						ArrayList<DriverBindInfo> driverBindInfos = (ArrayList<DriverBindInfo>) JSON.parseArray(response,DriverBindInfo.class);
						DriverInfoDAO.getInstance(LoginUI.this).insertData(driverBindInfos);
					}

					// Overridden without calling super, so the base handler's failure behaviour
					// does not run for this request.
					@Override
					protected void onFailure(String message) {
					}

					@Override
					protected void onFinish() {
						super.onFinish();
						DialogUtil.closeLoadDialog();
						// The sync is marked done here in onFinish rather than in onSuccess, so
						// the mark does not depend on this request's result. The screen closes
						// right after.
						asyncDao.setSynced();
						finish();
					}
				});
	}

}
