/*
 * Exercises registration: the agreement screen, mobile registration with an image code and SMS
 * code, the code button's countdown and reset, the checks made before a code is asked for,
 * real-name registration with its ID-number check, and RegisteredDialog for a number that already
 * exists. Codes are read back from the EconsoleServer that start stores. started reads and removes
 * the next launched intent, so each call sees the next screen in order.
 */
package com.dradador.cy.module.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.data.preference.SharePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.EconsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class RegisterTest {
	private EconsoleServer server;
	private Activity ui;

	@Before
	public void start() {
		server = StubRunner.server();
	}

	private void type(int id, String text) {
		((EditText) ui.findViewById(id)).setText(text);
	}

	private Button codeButton() {
		return (Button) ui.findViewById(R.id.bu_captcha);
	}

	/** The agreement, then mobile registration, with the image code shown. */
	private void openMobileRegistration() {
		ui = Robolectric.buildActivity(RegisterAgrementUI.class).setup().get();
		ui.findViewById(R.id.bu_register_mobile).performClick();
		// The image code loads asynchronously. The view is looked up again on every poll, and the
		// null check covers the time before the registration layout shows it.
		StubRunner.idleUntil(() -> ui.findViewById(R.id.iv_img_code) != null
				&& ((ImageView) ui.findViewById(R.id.iv_img_code)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) ui.findViewById(R.id.iv_img_code)).getDrawable()).getBitmap() != null);
	}

	private Intent started() {
		return shadowOf(ui).getNextStartedActivity();
	}

	@Test
	public void aNewMobileRegistersLogsInAndOpensLogin() {
		openMobileRegistration();
		type(R.id.et_mobile, "13900000001");
		// Reading the last image code from the server makes the typed code match whatever the
		// server drew.
		type(R.id.et_img_code, server.lastImageCode());
		codeButton().performClick();
		// The countdown label replaces the button text only once the code has been sent, and the
		// button stays disabled while it runs.
		StubRunner.idleUntil(() -> codeButton().getText().toString().endsWith("秒后重新获取"));
		assertTrue(!codeButton().isEnabled());

		type(R.id.et_captcha, server.smsCode("13900000001"));
		type(R.id.et_password, "pass01");
		type(R.id.et_confirm_password, "pass01");
		ui.findViewById(R.id.bu_register).performClick();
		// Registration also logs the new user in, with the mobile as the login id.
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
		assertEquals("13900000001", AccountModule.getModule().getAccount().getLoginId());
		assertEquals("13900000001", SharePrefManager.getUserName());
		Intent login = started();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
		assertEquals("13900000001", login.getStringExtra("loginname"));
		assertTrue(ui.isFinishing());
	}

	@Test
	public void aKnownMobileOpensRegisteredDialogAndResetsTheCodeButton() {
		openMobileRegistration();
		type(R.id.et_mobile, "13812345678");
		type(R.id.et_img_code, server.lastImageCode());
		codeButton().performClick();
		// For a number already registered, the button comes back enabled with its original label
		// and RegisteredDialog opens with that number.
		StubRunner.idleUntil(() -> codeButton().isEnabled());
		assertEquals("获取验证码", codeButton().getText().toString());
		Intent dialog = started();
		assertEquals(RegisteredDialog.class.getName(), dialog.getComponent().getClassName());
		assertEquals("13812345678", dialog.getStringExtra("mobile"));
	}

	@Test
	public void theCodeIsNotAskedFor170AnEmptyImageCodeOrABadNumber() {
		openMobileRegistration();
		// Each row holds the mobile, the image code and the expected toast. The rows are a 170
		// number with a valid code, an empty image code, and a seven-digit number.
		String[][] cases = { { "17012345678", "1234", "暂不支持170号段" }, { "13812345678", "", "请输入图形验证码" },
				{ "1381234", "1234", "手机号码格式不正确" } };
		for (String[] c : cases) {
			type(R.id.et_mobile, c[0]);
			type(R.id.et_img_code, c[1]);
			codeButton().performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// The label stays unchanged in every case, so no countdown was started.
			assertEquals("获取验证码", codeButton().getText().toString());
		}
	}

	@Test
	public void registrationByRealNameChecksTheIdNumber() {
		ui = Robolectric.buildActivity(RegisterAgrementUI.class).setup().get();
		ui.findViewById(R.id.bu_register_realname).performClick();
		Intent realName = started();
		ui = Robolectric.buildActivity(RegisterNewUI.class, realName).setup().get();
		type(R.id.et_mobile, "13900000002");
		// Unlike the mobile path, no image code is typed before asking for the SMS code here.
		codeButton().performClick();
		StubRunner.idleUntil(() -> server.smsCode("13900000002") != null);

		type(R.id.et_name, "李华");
		type(R.id.et_register_IDCard_num, "110105199001011233");
		type(R.id.et_captcha, server.smsCode("13900000002"));
		type(R.id.et_password, "pass02");
		type(R.id.et_confirm_password, "pass02");
		ui.findViewById(R.id.bu_register).performClick();
		// The toast is checked without idling, so the ID check runs on the click itself, before
		// any request.
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

		// This number differs from the refused one only in its last digit, and it passes the
		// check.
		type(R.id.et_register_IDCard_num, "110105199001011232");
		ui.findViewById(R.id.bu_register).performClick();
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
		assertEquals("李华", AccountModule.getModule().getAccount().getAliasName());
		assertEquals("110105199001011232", AccountModule.getModule().getAccount().getIdCard());
		assertEquals(LoginUI.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void registeredDialogLeadsToLoginWithTheNumberOrToForgetPassword() {
		// A different stored login id is set on purpose, so that the name shown later can only
		// have come from the dialog's extra.
		SharePrefManager.setLoginId("someone");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredDialog.class)
				.putExtra("mobile", "13812345678");
		ui = Robolectric.buildActivity(RegisteredDialog.class, intent).setup().get();
		ui.findViewById(R.id.bu_to_login).performClick();
		Intent login = started();
		ui = Robolectric.buildActivity(LoginUI.class, login).setup().get();
		// LoginUI fills the name field from the intent the dialog built, ahead of the stored id.
		assertEquals("13812345678", ((EditText) ui.findViewById(R.id.txt_name)).getText().toString());

		ui = Robolectric.buildActivity(RegisteredDialog.class, intent).setup().get();
		ui.findViewById(R.id.bu_to_forget).performClick();
		assertEquals(ForgetPwdUI.class.getName(), started().getComponent().getClassName());
	}
}
