/*
 * Checks ValidateForm against the rules a register form sets up: a mobile pattern, a non-empty
 * password, and a repeat that must equal it. Each test builds fresh EditTexts on a Robolectric
 * Activity, runs validateForm, and reads the outcome from the returned boolean and from
 * ShadowToast. Rules are checked in the order they were added, and the first failing rule shows
 * its message and ends the check.
 */
package com.dradador.cy.module.profile;

import android.app.Activity;
import android.widget.EditText;

import com.dradador.cy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidateFormTest {
	/**
	 * Allows an optional "+86" or "86" prefix, then 1, then one of 3, 5, 7 or 8, then nine digits
	 * up to the end. For example, "13812345678" matches, while "1381234567899" leaves "99" before
	 * the end and fails.
	 */
	private static final String MOBILE = "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)";
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private EditText field(String text) {
		EditText field = new EditText(activity);
		field.setText(text);
		return field;
	}

	/** A mobile field, then a password and its repeat, the way the register form checks them. */
	private ValidateForm form(EditText mobile, EditText pwd, EditText repeat) {
		ValidateForm form = new ValidateForm();
		// The two message ids come after the pattern. The tests show the first (loading) is used
		// for empty text and the second (web_timeout) for text the pattern rejects.
		form.add(activity, mobile, MOBILE, R.string.loading, R.string.web_timeout);
		// An empty pattern puts no format on the password, so any non-empty text passes and only
		// an empty field fails with empty_list.
		form.add(activity, pwd, "", R.string.empty_list, R.string.empty_list);
		// Compares the two fields. The tests show a mismatch toasts the second id (take_picture).
		form.add(activity, pwd, repeat, "equals", R.string.cancel, R.string.take_picture);
		return form;
	}

	@Test
	public void passesWhenEveryRuleHolds() {
		assertTrue(form(field("13812345678"), field("abc"), field("abc")).validateForm());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void anEmptyFieldToastsItsEmptyMessageAndTakesFocus() {
		EditText pwd = field("");
		assertFalse(form(field("13812345678"), pwd, field("")).validateForm());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.hasFocus());
	}

	@Test
	public void theRegexMustMatchTheWholeText() {
		assertFalse(form(field("1381234567899"), field("abc"), field("abc")).validateForm());
		assertEquals("网页加载缓慢，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void equalsNeedsTheSameText() {
		assertFalse(form(field("13812345678"), field("abc"), field("abd")).validateForm());
		assertEquals("拍照", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstFailureStopsTheCheck() {
		// The mobile field is empty and so is the password, yet only one toast appears and it is
		// the mobile rule's. The later rules never run once one has failed.
		assertFalse(form(field(""), field(""), field("x")).validateForm());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("加载中…", ShadowToast.getTextOfLatestToast());
	}
}
