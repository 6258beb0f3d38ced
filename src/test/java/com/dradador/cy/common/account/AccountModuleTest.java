/*
 * Runs login against the server started by StubRunner and checks the state codes sent to a
 * listener and what is stored afterwards. @Before resets the app singletons through
 * StubRunner.server() before adding the listener, so the listener is not attached to a module that
 * the reset drops.
 */
package com.dradador.cy.common.account;

import com.dradador.cy.StubRunner;
import com.dradador.cy.data.preference.SharePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(StubRunner.class)
public class AccountModuleTest {
	private final List<Integer> states = new ArrayList<Integer>();

	@Before
	public void listen() {
		StubRunner.server();
		AccountModule.getModule().addListener(new AccountModule.AccountListener() {
			@Override
			public void notifyLoginState(int state) {
				states.add(state);
			}
		});
	}

	@Test
	public void demoUserLogsInAndIsStored() {
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "demo", "demo123", 1);
		// Login finishes on the main looper, so the looper is run until two states arrive, and
		// then the exact sequence is compared.
		StubRunner.idleUntil(() -> states.size() == 2);

		assertEquals(Arrays.asList(17, 0), states);
		assertEquals("demo", AccountModule.getModule().getAccount().getLoginId());
		assertTrue(SharePrefManager.isLogin());
		assertEquals(1, SharePrefManager.getUserId());
		assertEquals(AccountModule.getModule().getAccount().getGuid(), SharePrefManager.getGuid());
		assertEquals("demo123", SharePrefManager.getAccountPwd());
		assertFalse(AccountModule.isLogining);
	}

	@Test
	public void wrongPasswordFailsWithTheServersMessage() {
		AccountModule.getModule().setLoginFromUser(true);
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "demo", "nope", 1);
		StubRunner.idleUntil(() -> states.size() == 2);

		assertEquals(Arrays.asList(17, 1), states);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login leaves no account and no login flag.
		assertNull(AccountModule.getModule().getAccount());
		assertFalse(SharePrefManager.isLogin());
	}
}
