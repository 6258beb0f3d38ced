/*
 * Drives the accident-claim screens against the stub server: logging in, paging the claim list,
 * filtering it through the search dialog, opening a detail screen with photos, and recovering from
 * a reply that cannot be parsed. The helpers reach the ListView inside the fragment that
 * MyAccidentListUI places in R.id.content and poll its adapter through StubRunner.idleUntil,
 * because loads arrive asynchronously. The field ui must be set by a test before list, showsRows
 * or row are used.
 */
package com.dradador.cy.module.profile.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.module.profile.domain.AccidentInfo;
import com.dradador.cy.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.cy.widget.CalendarDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class AccidentTest {
	private MyAccidentListUI ui;

	@Before
	public void start() {
		// Called before every test, so the requests made by the screens below get answers from the
		// server that StubRunner provides.
		StubRunner.server();
	}

	private void logIn() {
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "demo", "demo123", 1);
		// The login answers later, so the test waits until an account is present before it goes
		// on.
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
	}

	private ListView list() {
		Fragment fragment = ui.getSupportFragmentManager().findFragmentById(R.id.content);
		// The fragment's root is a FrameLayout, and the list is its first child. The cast fails if
		// that layout changes.
		return (ListView) ((FrameLayout) fragment.getView()).getChildAt(0);
	}

	private void showsRows(int count) {
		StubRunner.idleUntil(() -> list().getAdapter().getCount() == count);
	}

	private AccidentInfo row(int position) {
		return (AccidentInfo) list().getAdapter().getItem(position);
	}

	@Test
	public void theNoticeAsksALoggedOutUserToLogInAndOpensTheClaims() {
		QuickPayAlertUI notice = Robolectric.buildActivity(QuickPayAlertUI.class).setup().get();
		assertEquals(LoginUI.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		logIn();
		notice.findViewById(R.id.bu_confirm).performClick();
		assertEquals(MyAccidentListUI.class.getName(),
				shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
	}

	/** Touches a date field of the search dialog and picks the day in the calendar. */
	private void pickDate(Dialog search, int field, int year, int month, int day) {
		long now = SystemClock.uptimeMillis();
		// A touch-down at (1, 1) on the field is what opens the CalendarDialog. Clicking does not
		// open it.
		search.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		CalendarDialog calendar = (CalendarDialog) ShadowDialog.getLatestDialog();
		calendar.updateDate(year, month, day);
		// Calls the date listener directly with a null DatePicker and the same values, as if the
		// user had confirmed the picked day.
		calendar.onDateSet((DatePicker) null, year, month, day);
	}

	@Test
	public void claimsPageInAndSearchReloadsWithTheFilters() {
		logIn();
		ui = Robolectric.buildActivity(MyAccidentListUI.class).setup().get();
		// The first page holds 10 rows. Selecting the last row (index 9) loads the next page,
		// which brings the total to 12.
		showsRows(10);
		list().setSelection(9);
		showsRows(12);

		shadowOf(ui).clickMenuItem(Menu_FIRST);
		Dialog search = ShadowDialog.getLatestDialog();
		search.findViewById(R.id.bu_cancel).performClick();
		// Cancelling the dialog leaves the 12 rows already loaded.
		assertEquals(12, list().getAdapter().getCount());

		shadowOf(ui).clickMenuItem(Menu_FIRST);
		search = ShadowDialog.getLatestDialog();
		pickDate(search, R.id.et_startdate, 2026, 2, 1);
		pickDate(search, R.id.et_enddate, 2026, 7, 31);
		// The month argument is zero-based: passing 2 shows as "03" in the field.
		assertEquals("2026-03-01", ((EditText) search.findViewById(R.id.et_startdate)).getText().toString());
		((EditText) search.findViewById(R.id.et_othercardnum)).setText("nc");
		// The lowercase "nc" still finds the row whose other plate contains "NC". Both the
		// condition and the row check are polled, so the assertions never read a row that is still
		// loading.
		search.findViewById(R.id.bu_search).performClick();
		StubRunner.idleUntil(() -> list().getAdapter().getCount() == 1 && row(0) != null);
		assertEquals("辽NC3456", row(0).getOtherCardNum());
		assertEquals("2026-08-18 09:30", row(0).getAccidentTime());
	}

	@Test
	public void aRowOpensItsDetailWithPhotos() {
		logIn();
		ui = Robolectric.buildActivity(MyAccidentListUI.class).setup().get();
		showsRows(10);
		list().performItemClick(null, 0, 0);
		Intent detail = shadowOf(ui).getNextStartedActivity();
		AccidentDetailUI shown = Robolectric.buildActivity(AccidentDetailUI.class, detail).setup().get();
		final LinearLayout photos = (LinearLayout) shown.findViewById(R.id.ll_photos);
		// Two children with a 160-pixel-wide bitmap in the second one are the sign that the photo
		// download has finished and been decoded.
		StubRunner.idleUntil(() -> photos.getChildCount() == 2
				&& ((ImageView) photos.getChildAt(1)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) photos.getChildAt(1)).getDrawable()).getBitmap().getWidth() == 160);
	}

	/** The handler's own parse fails: it shows an empty page, the last one. */
	@Test
	public void anUnreadableReplyShowsAnEmptyPage() throws Exception {
		logIn();
		ui = Robolectric.buildActivity(MyAccidentListUI.class).setup().get();
		showsRows(10);
		Fragment fragment = ui.getSupportFragmentManager().findFragmentById(R.id.content);
		// resultHandler is private, so reflection is the only way to feed it a reply directly.
		Field field = MyAccidentListFragment.class.getDeclaredField("resultHandler");
		field.setAccessible(true);
		Method onSuccess = ResultHandler.class.getDeclaredMethod("onSuccess", String.class);
		onSuccess.setAccessible(true);
		// An HTML body in place of the expected data is what makes the handler's own parse fail.
		onSuccess.invoke(field.get(fragment), "<html>busy</html>");
		list().setSelection(9);
		// Twenty rounds of idling with 20 ms sleeps give a second-page request started in the
		// background time to come back before the count is checked.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("an empty last page: no page 2 is asked for", 10, list().getAdapter().getCount());
	}

	/**
	 * The search dialog is opened through the menu item whose id is Menu.FIRST.
	 */
	private static final int Menu_FIRST = android.view.Menu.FIRST;
}
