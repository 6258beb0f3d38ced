/*
 * Covers the account-recovery flows against the stub server: resetting a forgotten password with
 * an SMS code, rebinding the mobile with one code per number, and calling the validate-code,
 * image-code and profile-save requests directly. The server field is the EconsoleServer returned
 * in start, and tests read the SMS and image codes it issued from it. Request callbacks append to
 * results, and idleUntil polls that list, so each test waits for the expected number of answers
 * before asserting.
 */
package com.dradador.cy.module.profile.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.module.profile.domain.AppUser;
import com.dradador.cy.module.profile.request.GetImgRequest;
import com.dradador.cy.module.profile.request.GetValidateCodeRequest2;
import com.dradador.cy.module.profile.request.SaveProFileMsgRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.EconsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class AccountRecoveryTest {
	private EconsoleServer server;
	private Activity ui;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void start() {
		server = StubRunner.server();
	}

	private void type(int id, String text) {
		((EditText) ui.findViewById(id)).setText(text);
	}

	private void login(String loginId, String pwd) {
		// Clears the saved account first. Otherwise the wait below would see the previous account
		// and return before the new login has answered.
		AccountModule.getModule().saveAccountMsg(null);
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), loginId, pwd, 1);
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
	}

	@Test
	public void aForgottenPasswordIsReplacedThroughAnSmsCode() {
		ui = Robolectric.buildActivity(ForgetPwdUI.class).setup().get();
		type(R.id.et_mobile, "13987654321");
		ui.findViewById(R.id.bu_captcha).performClick();
		StubRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// Advances the main looper by 300 seconds so the resend countdown runs out, which is why
		// the code button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		assertTrue(ui.findViewById(R.id.bu_captcha).isEnabled());

		// The code is read back from the server for this number, so the test never depends on its
		// value.
		type(R.id.et_captcha, server.smsCode("13987654321"));
		type(R.id.et_password, "renewed9");
		type(R.id.et_confirm_password, "renewed9");
		ui.findViewById(R.id.bu_submit).performClick();
		StubRunner.idleUntil(ui::isFinishing);
		// Logging in as "wangli" with the new password proves the reset reached the account behind
		// this mobile.
		login("wangli", "renewed9");
		assertEquals("wangli", AccountModule.getModule().getAccount().getLoginId());
	}

	/** A refused try uses up no code, and the app then holds the new number. */
	@Test
	public void theMobileIsReboundWithACodeForEachNumber() {
		login("zhaoqiang", "zhao123");
		ui = Robolectric.buildActivity(BindTelUI.class).setup().get();
		assertEquals("13700000003", ((EditText) ui.findViewById(R.id.et_old_mobile)).getText().toString());
		type(R.id.et_new_mobile, "13700000030");
		ui.findViewById(R.id.bu_old_captcha).performClick();
		// Both codes are requested before waiting, and the wait needs a code stored for each
		// number.
		ui.findViewById(R.id.bu_new_captcha).performClick();
		StubRunner.idleUntil(() -> server.smsCode("13700000003") != null && server.smsCode("13700000030") != null);

		type(R.id.et_old_captcha, server.smsCode("13700000003"));
		// Picks whichever of "111111" and "000000" differs from the real code, so this try is
		// wrong whatever the server issued.
		type(R.id.et_new_captcha, "000000".equals(server.smsCode("13700000030")) ? "111111" : "000000");
		ui.findViewById(R.id.bu_submit).performClick();
		StubRunner.idleUntil(() -> ShadowToast.showedToast("短信验证码错误"));
		// The old-number code typed earlier is kept and sent again. It is still accepted, which
		// shows the refused try did not use it up.
		type(R.id.et_new_captcha, server.smsCode("13700000030"));
		ui.findViewById(R.id.bu_submit).performClick();
		StubRunner.idleUntil(ui::isFinishing);
		ui = Robolectric.buildActivity(BindTelUI.class).setup().get();
		assertEquals("13700000030", ((EditText) ui.findViewById(R.id.et_old_mobile)).getText().toString());
		// Logging in with the new number reaches the same account.
		login("13700000030", "zhao123");
		assertEquals("zhaoqiang", AccountModule.getModule().getAccount().getLoginId());
	}

	@Test
	public void validateTellsAKnownNumberFromANewOne() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				results.add(String.valueOf(msg.what));
			}
		};
		// Each request is waited for before the next starts, so results keeps the order of the two
		// numbers: the known number yields 898 and the new one 456.
		new GetValidateCodeRequest2("13812345678", handler).start();
		StubRunner.idleUntil(() -> results.size() == 1);
		new GetValidateCodeRequest2("13900000099", handler).start();
		StubRunner.idleUntil(() -> results.size() == 2);
		assertEquals("[898, 456]", results.toString());
	}

	@Test
	public void theImageCodeComesAsAPicture() {
		new GetImgRequest(RuntimeEnvironment.getApplication(), "k1", new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				results.add(response);
			}
		}).start();
		StubRunner.idleUntil(() -> results.size() == 1);
		byte[] png = Base64.decode(results.get(0), Base64.DEFAULT);
		// A PNG file starts with one byte followed by the letters "PNG", so bytes 1 to 3 of the
		// decoded reply must read "PNG".
		assertEquals("PNG", new String(png, 1, 3));
	}

	@Test
	public void theProfileFieldsSentAreStored() {
		login("demo", "demo123");
		AppUser changes = new AppUser();
		changes.setEmail("zhang@portal.example");
		changes.setAddress("朝阳区文化路2号");
		new SaveProFileMsgRequest(RuntimeEnvironment.getApplication(), changes, new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				results.add(response);
			}
		}).start();
		StubRunner.idleUntil(() -> results.size() == 1);
		// Logging in again reloads the account from the server, which is how the test sees that
		// the email was stored and not just kept in memory.
		login("demo", "demo123");
		assertEquals("zhang@portal.example", AccountModule.getModule().getAccount().getEmail());
		assertEquals("朝阳区文化路2号", JSON.parseObject(results.get(0), AppUser.class).getAddress());
	}
}
