/*
 * Drives the user's business screens under StubRunner against the EconsoleServer it returns: the
 * entry menu, the paged and filtered list of cases, the payment screen, the complaint tabs and the
 * consult form. Each test starts with the demo account logged in, and intents or requests that
 * carry a user id are checked against SharePrefManager.getGuid(). Clicks go through click(), which
 * runs what the click posted on the main looper before the test reads views or started intents.
 * The ui field holds whichever activity a test built, and opened(), shown() and filter() act on
 * it.
 */
package com.dradador.cy.module.banjian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.application.Config;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.clusereport.request.PublishRequest;
import com.dradador.cy.module.consult.ToMyConsultUI;
import com.dradador.cy.module.profile.ui.MyBusinessUI;
import com.dradador.cy.module.profile.ui.MyComplaintActivity;
import com.dradador.cy.module.profile.ui.MyConsultationActivity;
import com.dradador.cy.module.sys.ui.WebViewUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.EconsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class MyBusinessTest {
	/**
	 * Set in logIn; the consult test reads the last question it received.
	 */
	private EconsoleServer server;
	/**
	 * Must be set by the test before opened(), shown() or filter() is used, since they read from
	 * it.
	 */
	private Activity ui;

	@Before
	public void logIn() {
		server = StubRunner.server();
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), "demo", "demo123", 1);
		// Tests do not start until getAccount() is non-null after the login call.
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
	}

	private static void click(View view) {
		view.performClick();
		// Without this idle, the work the click posted to the main looper, such as dialogs and
		// started activities, has not run yet when the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent opened(int id) {
		click(ui.findViewById(id));
		// getNextStartedActivity removes the intent from the queue, so each call returns this
		// click's activity only if earlier intents were already read.
		return shadowOf(ui).getNextStartedActivity();
	}

	/** The rows a list fragment shows, by the first line of each. */
	private static List<String> rows(Fragment list) {
		// Assumes the fragment's root is a FrameLayout whose first child is the ListView; any
		// other layout throws ClassCastException.
		ListView view = (ListView) ((FrameLayout) list.getView()).getChildAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter rather than read from visible children, so
			// rows off screen are counted too.
			View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.tv_line1)).getText().toString());
		}
		return rows;
	}

	private Fragment shown() {
		// Looked up anew on each call, so it reflects a fragment swapped into the container after
		// a status click.
		return ((FragmentActivity) ui).getSupportFragmentManager().findFragmentById(R.id.containerlayout);
	}

	@Test
	public void everyEntryOpensItsScreen() {
		// setup() runs create, start and resume, so the views exist before opened() clicks them.
		ui = Robolectric.buildActivity(MyBusinessUI.class).setup().get();
		assertEquals(MyBanjianUI.class.getName(), opened(R.id.view_my_matters).getComponent().getClassName());
		assertEquals(ToMyConsultUI.class.getName(), opened(R.id.my_counseling).getComponent().getClassName());
		assertEquals(MyConsultationActivity.class.getName(), opened(R.id.my_zixun).getComponent().getClassName());
		assertEquals(MyComplaintActivity.class.getName(), opened(R.id.my_tousu).getComponent().getClassName());
		// These three entries all open WebViewUI, and each url must carry the logged-in user's
		// guid as userGuid.
		for (int id : new int[] { R.id.my_jsz, R.id.my_clxxbd, R.id.my_wz }) {
			Intent web = opened(id);
			assertEquals(WebViewUI.class.getName(), web.getComponent().getClassName());
			assertTrue(web.getStringExtra("url").contains("userGuid=" + SharePrefManager.getGuid()));
		}
	}

	private void filter(String caseName) {
		// Opens the filter dialog through the options menu item with id 256; its view is a single
		// EditText that receives the case name.
		shadowOf(ui).clickMenuItem(256);
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(filter).getView()).setText(caseName);
		// The positive button applies the filter, and click() idles so the list is refiltered
		// before the caller reads rows.
		click(filter.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** A filter keeps its text for later pages; an empty one shows every loaded case again. */
	@Test
	public void casesPageByStatusFilterByNameAndOpenTheirDetails() {
		ui = Robolectric.buildActivity(MyBanjianUI.class).setup().get();
		// The first page holds 10 cases, and the filter is applied only after that page has
		// loaded.
		StubRunner.idleUntil(() -> rows(shown()).size() == 10);
		filter("出入境");
		// Matches 2, 7 and 12 show that a case past the first page of 10 was loaded while the
		// filter stayed on.
		StubRunner.idleUntil(() -> rows(shown()).size() > 2);
		assertEquals(Arrays.asList("出入境证件申请2", "出入境证件申请7", "出入境证件申请12"), rows(shown()));
		filter("");
		// Twelve, not ten: the page loaded under the previous filter stays loaded once the text is
		// cleared.
		assertEquals(12, rows(shown()).size());
		filter("户口");
		// There is no wait here, because all twelve cases are already loaded when this filter is
		// applied.
		assertEquals(Arrays.asList("户口迁移申请1", "户口迁移申请6", "户口迁移申请11"), rows(shown()));

		ListView list = (ListView) ((FrameLayout) shown().getView()).getChildAt(0);
		// Position 1 of the filtered list is its second case, whose intent carries guid p-006, its
		// pay status and status 1 to BanjianZhiFuItem.
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(ui).getNextStartedActivity();
		assertEquals(BanjianZhiFuItem.class.getName(), details.getComponent().getClassName());
		assertEquals("p-006", details.getStringExtra("guid"));
		assertEquals("未付款", details.getStringExtra("paystatus"));
		assertEquals(1, details.getIntExtra("status", 0));

		// Each status tab reloads the list, and the waits are for the row count expected under
		// each tab.
		click(ui.findViewById(R.id.tv_banlizhong));
		StubRunner.idleUntil(() -> rows(shown()).size() == 2);
		click(ui.findViewById(R.id.tv_ended));
		StubRunner.idleUntil(() -> rows(shown()).size() == 1);
	}

	/**
	 * Builds the payment screen from the same four extras the case list passes, so it can be
	 * checked without going through the list.
	 */
	private Activity payment(int status, String paid, String guid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BanjianZhiFuItem.class)
				.putExtra("status", status).putExtra("paystatus", paid).putExtra("guid", guid)
				.putExtra("strUserGuid", SharePrefManager.getGuid());
		return Robolectric.buildActivity(BanjianZhiFuItem.class, intent).setup().get();
	}

	@Test
	public void payingOpensTheCashierAndAnUnknownCaseToasts() {
		// Of these three cases, only status 2 with 已付款 hides the pay button; an unpaid status 2
		// and a paid status 3 both show it.
		assertEquals(View.GONE, payment(2, "已付款", "p-013").findViewById(R.id.pay).getVisibility());
		assertEquals(View.VISIBLE, payment(2, "未付款", "p-014").findViewById(R.id.pay).getVisibility());
		assertEquals(View.VISIBLE, payment(3, "已付款", "p-015").findViewById(R.id.pay).getVisibility());

		ui = payment(1, "未付款", "p-006");
		click(ui.findViewById(R.id.pay));
		// Paying waits on the server before the cashier opens; peek waits without taking the
		// intent that the next line reads.
		StubRunner.idleUntil(() -> shadowOf(ui).peekNextStartedActivity() != null);
		Intent cashier = shadowOf(ui).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), cashier.getComponent().getClassName());
		// The cashier url carries the bill id expected for case p-006.
		assertEquals("https://pay.example:18080/pay/cashier?billId=B20260006", cashier.getStringExtra("url"));

		// A guid unknown to the server gives a toast starting with 异常： and no cashier.
		ui = payment(1, "未付款", "p-999");
		click(ui.findViewById(R.id.pay));
		StubRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
	}

	@Test
	public void complaintTabsListTheUsersComplaintsByReply() {
		// Collects the reply so the test waits until the new complaint is stored before opening
		// the tabs.
		final List<String> done = new ArrayList<String>();
		// Posts a complaint as the logged-in user so that it appears among that user's complaints.
		new PublishRequest(RuntimeEnvironment.getApplication(), "", "路灯损坏", "文化路路灯不亮", 0, "13812345678", "",
				"", new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						done.add(response);
					}
				}).start();
		StubRunner.idleUntil(() -> done.size() == 1);

		MyComplaintActivity complaints = Robolectric.buildActivity(MyComplaintActivity.class).setup().get();
		ui = complaints;
		ViewPager pager = (ViewPager) ui.findViewById(R.id.viewpager_check);
		List<String> tabs = new ArrayList<String>();
		// Each tab is visited so its fragment is created; the tag follows the
		// android:switcher:<pager id>:<position> form that FragmentPagerAdapter uses.
		for (int tab = 0; tab < 3; tab++) {
			pager.setCurrentItem(tab);
			shadowOf(Looper.getMainLooper()).idle();
			final String tag = "android:switcher:" + R.id.viewpager_check + ":" + tab;
			// A page can exist before its view or its rows do, so all three are checked.
			StubRunner.idleUntil(() -> {
				Fragment page = complaints.getSupportFragmentManager().findFragmentByTag(tag);
				return page != null && page.getView() != null && !rows(page).isEmpty();
			});
			tabs.add(rows(complaints.getSupportFragmentManager().findFragmentByTag(tag)).toString());
		}
		// Tab 0 lists both complaints with the new one first, tab 1 holds the new one without
		// 小区门口违章停车, and tab 2 holds only that one.
		assertTrue(tabs.get(0), tabs.get(0).startsWith("[路灯损坏, "));
		assertTrue(tabs.get(0).contains("小区门口违章停车"));
		assertTrue(tabs.get(1).contains("路灯损坏") && !tabs.get(1).contains("小区门口违章停车"));
		assertEquals("[小区门口违章停车]", tabs.get(2));
	}

	@Test
	public void aConsultNeedsTitleContentAndDepartmentThenIsStored() {
		ui = Robolectric.buildActivity(ToMyConsultUI.class).setup().get();
		EditText first = (EditText) ui.findViewById(R.id.et_first);
		// The department field opens with 请选择 as its real text, not as a hint.
		assertEquals("请选择", first.getText().toString());
		// Each submit is refused with the toast for the first missing field: title, then content,
		// then department.
		click(ui.findViewById(R.id.btn_submit));
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) ui.findViewById(R.id.et_consult_title)).setText("护照办理");
		click(ui.findViewById(R.id.btn_submit));
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// With 150 characters typed, 50 of the 200 remain, and tv_maxChar2 shows that.
		char[] content = new char[150];
		Arrays.fill(content, '问');
		((EditText) ui.findViewById(R.id.et_consult_content)).setText(new String(content));
		assertEquals("(还可输入50/200", ((TextView) ui.findViewById(R.id.tv_maxChar2)).getText().toString());
		click(ui.findViewById(R.id.btn_submit));
		assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());

		click(first);
		AlertDialog departments = ShadowAlertDialog.getLatestAlertDialog();
		// Item 10 of the department dialog is 出入境管理支队, and the stored question below checks its
		// org id.
		shadowOf(departments).clickOnItem(10);
		assertEquals("出入境管理支队", first.getText().toString());
		click(ui.findViewById(R.id.radiobtn2));
		// Port 1 makes the submit fail with 提交失败; finally restores the server's port so the retry
		// and later tests reach it.
		Config.PORT = 1;
		try {
			click(ui.findViewById(R.id.btn_submit));
			StubRunner.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Config.PORT = EconsoleServer.PORT;
		}
		// After the failure the latest dialog is no longer showing, so the form can be submitted
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(ui.findViewById(R.id.btn_submit));
		// Success finishes the activity, and the server's last question then shows what was sent.
		StubRunner.idleUntil(ui::isFinishing);
		JSONObject question = JSON.parseObject(server.lastQuestion());
		// advisoryOrgId is the code expected for the chosen department, and isPublic is 1 after
		// radiobtn2 was clicked.
		assertEquals("211303000000", question.getString("advisoryOrgId"));
		assertEquals("1", question.getString("isPublic"));
		assertEquals(SharePrefManager.getGuid(), question.getString("uid"));
	}
}
