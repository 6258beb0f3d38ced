/*
 * Tests LoginUI against the stub server: a correct login, a refused password, the auto-login
 * checkbox, and the links to the register, forgot-password and alert screens. A fresh LoginUI is
 * built before each test, and login fills the two text fields before clicking the login button.
 */
package com.dradador.cy.module.profile.ui;

import android.app.Activity;
import android.widget.EditText;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.data.preference.SharePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class LoginUITest {
	private LoginUI ui;

	@Before
	public void open() {
		StubRunner.server();
		ui = Robolectric.buildActivity(LoginUI.class).setup().get();
	}

	private void login(String name, String pwd) {
		((EditText) ui.findViewById(R.id.txt_name)).setText(name);
		((EditText) ui.findViewById(R.id.txt_pwd)).setText(pwd);
		ui.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void theRightPasswordStoresTheAccountAndCloses() {
		login("demo", "demo123");
		// The login answers asynchronously. Finishing the activity is the signal that the account
		// has been stored.
		StubRunner.idleUntil(ui::isFinishing);
		assertEquals("demo", AccountModule.getModule().getAccount().getLoginId());
		assertEquals("demo", SharePrefManager.getLoginId());
	}

	@Test
	public void aWrongPasswordKeepsTheFormWithTheServersMessage() {
		login("demo", "wrong");
		StubRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ui.isFinishing());
		// The name typed stays in the form after the server refuses the password.
		assertEquals("demo", ((EditText) ui.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void theAutoLoginBoxIsStored() {
		ui.findViewById(R.id.ch_auto).performClick();
		assertTrue(SharePrefManager.isAutoLogin());
		ui.findViewById(R.id.ch_auto).performClick();
		assertFalse(SharePrefManager.isAutoLogin());
	}

	private void opens(int viewId, Class<? extends Activity> screen) {
		ui.findViewById(viewId).performClick();
		// getNextStartedActivity removes the intent it returns. Successive calls therefore each
		// check the screen opened by their own click.
		assertEquals(screen.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerForgetAndAlertOpenTheirScreens() {
		opens(R.id.btn_register, RegisterAgrementUI.class);
		opens(R.id.forgetpwd, ForgetPwdUI.class);
		opens(R.id.tv_alert, AlertUI.class);
	}
}
