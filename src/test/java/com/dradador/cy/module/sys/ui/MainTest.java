/*
 * Tests MainUI end to end against the stub server: the tabs, auto-login at start, top news from
 * the server, the cache or a default page, the rolling announcement, the shortcut buttons, the app
 * grid with its taps, deletion and dragging, the one-key check, the personal centre, the version
 * check and logout. Each test builds MainUI with open, which keeps the controller so a test can
 * destroy the activity. Helpers find tab fragments by tag, idle the main looper after clicks, and
 * read or tap grid cells by title. Login is asynchronous, so logIn clears any saved account and
 * polls until the new one is present.
 */
package com.dradador.cy.module.sys.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.application.Config;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.utils.AppManager;
import com.dradador.cy.common.utils.CommonUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.appmarket.entity.AppInfo;
import com.dradador.cy.module.apps.bean.GridItem;
import com.dradador.cy.module.check.ui.CheckActivity;
import com.dradador.cy.module.clusereport.request.OneKeyForAlarmActivity;
import com.dradador.cy.module.home.ui.AppManagerUIListFragment;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.jpush.entity.PushMessage;
import com.dradador.cy.module.jpush.ui.PushMessageUi;
import com.dradador.cy.module.map.ui.MapSearchUi;
import com.dradador.cy.module.news.ui.NewsFragmentUI;
import com.dradador.cy.module.profile.ui.BindTelUI;
import com.dradador.cy.module.profile.ui.LoginUI;
import com.dradador.cy.module.profile.ui.MyBusinessUI;
import com.dradador.cy.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.cy.module.sys.bean.CacheBean;
import com.dradador.cy.module.sys.dao.CacheDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.EconsoleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class MainTest {
	private EconsoleServer server;
	private ActivityController<MainUI> controller;
	private MainUI ui;

	@Before
	public void start() {
		server = StubRunner.server();
	}

	private void logIn(String loginId, String pwd) {
		// Clears the saved account so the wait below cannot be satisfied by an earlier login.
		AccountModule.getModule().saveAccountMsg(null);
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), loginId, pwd, 1);
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
	}

	private void open() {
		controller = Robolectric.buildActivity(MainUI.class).setup();
		ui = controller.get();
	}

	private Fragment tab(String tag) {
		return ui.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		ui.findViewById(id).performClick();
		idle();
	}

	private String opened() {
		Intent next = shadowOf(ui).getNextStartedActivity();
		// Returns null when nothing was started. This lets a test assert that a tap opened no
		// screen.
		return next == null ? null : next.getComponent().getClassName();
	}

	private GridView grid() {
		return (GridView) ui.findViewById(R.id.grid);
	}

	private List<String> cells() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid().getAdapter().getCount(); i++) {
			titles.add(((GridItem) grid().getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private void tap(String title) {
		// A title that is not in the grid gives position -1.
		int position = cells().indexOf(title);
		grid().performItemClick(null, position, position);
		idle();
	}

	private static void add(int id, String title) {
		AppInfo app = new AppInfo();
		app.setId(id);
		app.setTitle(title);
		// The tap test later expects this URL with "?pushId=...&pushType=APP" appended.
		app.setUrl("https://portal.example/econsole/app/" + id);
		AppManager.addApp(app);
	}

	@Test
	public void theStartShowsThePortalAndLogsInAgain() {
		// With auto-login on and credentials stored, MainUI logs in by itself once opened.
		SharePrefManager.setAutoLogin(true);
		SharePrefManager.setLoginId("demo");
		SharePrefManager.setAccountPwd("demo123");
		open();
		assertFalse(tab("home").isHidden());
		assertTrue(tab("matters").isHidden() && tab("personal").isHidden());
		StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
		assertEquals("demo", AccountModule.getModule().getAccount().getLoginId());
		click(R.id.tab_personal);
		assertFalse(tab("personal").isHidden());
		assertTrue(tab("home").isHidden());
	}

	private List<String> topNews() {
		ViewPager pager = (ViewPager) ui.findViewById(R.id.vp_top);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Instantiating each page builds its view, so titles can be read even from pages that
			// are not on screen.
			View page = (View) pager.getAdapter().instantiateItem(pager, i);
			titles.add(((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** Cached top news show while the server cannot be reached; with neither, the default page. */
	@Test
	public void topNewsComeFromTheCacheThenTheServerElseTheDefaultPage() {
		// Requests go to a port that the test expects to get no answer. With no cache either, the
		// pager shows one page with an empty title.
		Config.PORT = 9;
		open();
		StubRunner.idleUntil(() -> topNews().equals(Arrays.asList("")));

		// The cache key is the full request URL including the port. It must match the URL the app
		// builds for port 9, or the entry would not be found.
		CacheDao.getInstance(ui).insertOrUpdate(new CacheBean("http://localhost:9/econsole/api/news/top/3", "[{\"id\":9,\"title\":\"缓存头条\"}]", 60000,
				System.currentTimeMillis()));
		open();
		StubRunner.idleUntil(() -> topNews().equals(Arrays.asList("缓存头条")));
		// Two more seconds of idling check that the failed refresh leaves the cached title in
		// place.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(Arrays.asList("缓存头条"), topNews());

		Config.PORT = 8080;
		open();
		StubRunner.idleUntil(() -> topNews().size() == 3);
		assertEquals("我市公安机关开展冬季道路交通安全整治", topNews().get(0));
		// A good reply is also written to the cache under the port-8080 URL.
		assertTrue(CacheDao.getInstance(ui).queryData("http://localhost:8080/econsole/api/news/top/3").contains("我市公安机关"));
	}

	@Test
	public void announcementsRollAndOpenTheirList() {
		PushMessage message = new PushMessage();
		message.setTitle("春节假期户籍窗口安排");
		message.setType(1);
		message.setTime(System.currentTimeMillis());
		PushMessageDao.getInstance(RuntimeEnvironment.getApplication()).insert(message);
		open();
		final TextView rolling = (TextView) ui.findViewById(R.id.view_announcement);
		StubRunner.idleUntil(() -> "春节假期户籍窗口安排".equals(rolling.getText().toString()));
		rolling.performClick();
		Intent list = shadowOf(ui).getNextStartedActivity();
		assertEquals(PushMessageUi.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("type", 0));
	}

	@Test
	public void theSixShortcutsOpenTheirScreens() {
		open();
		click(R.id.layout_xiansuo);
		assertEquals(OneKeyForAlarmActivity.class.getName(), opened());
		click(R.id.layout_zhaoling);
		Intent tips = shadowOf(ui).getNextStartedActivity();
		assertEquals(NewsFragmentUI.class.getName(), tips.getComponent().getClassName());
		assertEquals("警方提示", tips.getStringExtra("tip"));
		click(R.id.layout_weibo);
		assertEquals("警界微博", shadowOf(ui).getNextStartedActivity().getStringExtra("title"));
		click(R.id.layout_weixin);
		assertEquals("公安微信", shadowOf(ui).getNextStartedActivity().getStringExtra("title"));
		click(R.id.layout_12389);
		assertTrue(shadowOf(ui).getNextStartedActivity().getStringExtra("url")
				.endsWith("jtlkmap?&pushId=" + CommonUtil.getImei(ui, "") + "&pushType=APP"));

		ConnectivityManager network = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the news shortcut toast a warning until channel data
		// is in the cache.
		shadowOf(network).setActiveNetworkInfo(null);
		click(R.id.layout_news);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		CacheDao.getInstance(ui).insertOrUpdate(new CacheBean("http://localhost:8080/econsole/api/channels",
				"[]", 60000, System.currentTimeMillis()));
		// With channel data cached, the news screen opens even though there is still no network.
		click(R.id.layout_news);
		assertEquals(NewsFragmentUI.class.getName(), opened());
	}

	@Test
	public void theGridShowsTheCheckAndTheAppsInRowsOfFourAndOpensThem() {
		logIn("demo", "demo123");
		for (String[] app : new String[][] { { "8", "出入境预约" }, { "2", "堵路移车" }, { "3", "快撤理赔" }, { "4", "警务地图" },
				{ "5", "补领身份证" } }) {
			add(Integer.parseInt(app[0]), app[1]);
		}
		open();
		// When logged in, the check cell comes first. The apps and "添加更多" follow, and blank cells
		// fill the last row: 1 + 5 + 1 = 7 cells are padded to 8.
		assertEquals(Arrays.asList("一键核查", "出入境预约", "堵路移车", "快撤理赔", "警务地图", "补领身份证", "添加更多", ""), cells());

		tap("出入境预约");
		Intent web = shadowOf(ui).getNextStartedActivity();
		assertEquals("https://portal.example/econsole/app/8?pushId=" + CommonUtil.getImei(ui, "") + "&pushType=APP",
				web.getStringExtra("url"));
		tap("快撤理赔");
		assertEquals(QuickPayAlertUI.class.getName(), opened());
		tap("警务地图");
		assertEquals(MapSearchUi.class.getName(), opened());
		tap("添加更多");
		assertEquals(AppManagerUIListFragment.class.getName(), opened());
		// A touch-down on cell 1 held for one second, then a touch-up, shows the delete mark on
		// that cell.
		touch(MotionEvent.ACTION_DOWN, 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_UP, 1);
		View mark = grid().getAdapter().getView(1, null, grid()).findViewById(R.id.iv_delete);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		idle();
		// Deleting leaves 6 cells, which are padded with two blanks to 8.
		assertEquals(Arrays.asList("一键核查", "堵路移车", "快撤理赔", "警务地图", "补领身份证", "添加更多", "", ""), cells());
		StubRunner.server();
		open();
		// After the reopen the check cell is gone, so 5 apps plus "添加更多" come first, followed by
		// three blanks.
		assertEquals(Arrays.asList("堵路移车", "快撤理赔", "警务地图", "补领身份证", "添加更多", "", "", ""), cells());
		// With the login flag cleared, an app cell opens LoginUI, while "补领身份证" instead switches
		// to the matters tab.
		SharePrefManager.setIsLogin(false);
		tap("堵路移车");
		assertEquals(LoginUI.class.getName(), opened());
		tap("补领身份证");
		assertFalse(tab("matters").isHidden());
	}

	private void touch(int action, int cell) {
		View at = grid().getChildAt(cell);
		long now = SystemClock.uptimeMillis();
		// Aims the event at the centre of the grid child, whose position comes from the layout
		// done when the activity was set up.
		grid().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f,
				at.getTop() + at.getHeight() / 2f, 0));
	}

	@Test
	public void aDraggedOrderIsKeptAfterARestartAndANewApp() {
		add(8, "出入境预约");
		add(2, "堵路移车");
		open();
		touch(MotionEvent.ACTION_DOWN, 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_MOVE, 1);
		touch(MotionEvent.ACTION_UP, 1);
		// Holding cell 0 for a second and dropping it on cell 1 swaps the two apps. The grid here
		// has no check cell: 2 apps + 1 = 3 cells, padded with one blank to 4.
		assertEquals(Arrays.asList("堵路移车", "出入境预约", "添加更多", ""), cells());
		assertEquals(View.GONE, grid().getAdapter().getView(1, null, grid()).findViewById(R.id.iv_delete).getVisibility());

		add(3, "快撤理赔");
		StubRunner.server();
		open();
		// The dragged order survives a restart, and the new app is added after it. That makes
		// exactly 4 cells, so no blank is needed.
		assertEquals(Arrays.asList("堵路移车", "出入境预约", "快撤理赔", "添加更多"), cells());
	}

	@Test
	public void theOneKeyCheckNeedsAVerifiedUser() {
		logIn("zhaoqiang", "zhao123");
		// The stored preferences are set to match the account just logged in.
		SharePrefManager.setLoginId("zhaoqiang");
		SharePrefManager.setAccountPwd("zhao123");
		open();
		tap("一键核查");
		// For this user the check shows a dialog and starts no screen.
		StubRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, opened());

		logIn("demo", "demo123");
		SharePrefManager.setLoginId("demo");
		SharePrefManager.setAccountPwd("demo123");
		tap("一键核查");
		StubRunner.idleUntil(() -> shadowOf(ui).peekNextStartedActivity() != null);
		assertEquals(CheckActivity.class.getName(), opened());
	}

	private String personal(int id) {
		return ((TextView) tab("personal").getView().findViewById(id)).getText().toString();
	}

	@Test
	public void thePersonalCentreFollowsTheLoginAndOpensItsEntries() {
		open();
		click(R.id.tab_personal);
		assertEquals("未登录，点击登录", personal(R.id.txt_login_id));
		click(R.id.view_profile);
		assertEquals(LoginUI.class.getName(), opened());

		logIn("demo", "demo123");
		assertEquals("demo", personal(R.id.txt_login_id));
		assertEquals("通过认证", personal(R.id.txt_user_confirm));
		assertEquals("当前版本 1.0", personal(R.id.txt_curr_version));
		click(R.id.view_profile);
		Intent profile = shadowOf(ui).getNextStartedActivity();
		// The profile entry opens with type 257 and posts the user's guid.
		assertEquals(257, profile.getIntExtra("type", 0));
		assertEquals("pt=A&userGuid=" + SharePrefManager.getGuid(), profile.getStringExtra("postParams"));
		click(R.id.mybusiness);
		assertEquals(MyBusinessUI.class.getName(), opened());
		click(R.id.bind_info);
		assertEquals(BindTelUI.class.getName(), shadowOf(ui).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(R.id.view_friend_recommend);
		// The share chooser is started through the application context, so it is read from the
		// application's shadow and not the activity's.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());

		String[] labels = { "认证不通过", "未认证", "认证中", "未认证" };
		// Each status is set on the account and the fragment is refreshed. Statuses 0 and 5 both
		// show the same "未认证" label.
		int[] statuses = { -9, 0, 2, 5 };
		for (int i = 0; i < statuses.length; i++) {
			AccountModule.getModule().getAccount().setIdentifystatus(statuses[i]);
			((PersonalCenterFragment) tab("personal")).notifyLoginState(0);
			assertEquals(labels[i], personal(R.id.txt_user_confirm));
		}
		Fragment personal = tab("personal");
		controller.destroy();
		// After the activity is destroyed, the personal fragment is no longer among
		// AccountModule's login listeners.
		assertFalse(((List<?>) ReflectionHelpers.getField(AccountModule.getModule(), "listeners")).contains(personal));
	}

	@Test
	public void theVersionCheckOpensANewerDownloadOrSaysItIsTheLatest() {
		open();
		click(R.id.tab_personal);
		click(R.id.view_check_version);
		StubRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
		// The server reports 1.1 while the app is 1.0, so the check opens a download link with
		// ACTION_VIEW.
		assertEquals("发现新版本 1.1，正在打开下载页", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		server.setLatestVersion("1.0");
		try {
			click(R.id.view_check_version);
			StubRunner.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally so a failing assertion does not leave the server reporting 1.0
			// to later tests.
			server.setLatestVersion("1.1");
		}
	}

	/** The MainUI that logout opens neither logs in again nor shows the old user's check. */
	@Test
	public void logoutAsksThenClearsTheLoginAndResetsThePushAlias() {
		SharePrefManager.setAutoLogin(true);
		logIn("demo", "demo123");
		open();
		click(R.id.tab_personal);
		click(R.id.btn_exit_app);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出当前账号吗？", ((TextView) ask.findViewById(R.id.exit_comfirm)).getText().toString());
		ask.findViewById(R.id.btn_logout).performClick();
		assertFalse(SharePrefManager.isLogin());
		// Logging out restarts MainUI and moves the push alias and tags to the unregistered ones.
		assertEquals(MainUI.class.getName(), opened());
		assertEquals("", JPushInterface.getAlias());
		assertEquals(Collections.singleton("unreguser"), JPushInterface.getTags());
		open();
		// Waits until no login is in progress, so the checks below cannot pass before an
		// auto-login would have run.
		StubRunner.idleUntil(() -> !AccountModule.isLogining);
		click(R.id.tab_personal);
		assertEquals("未登录，点击登录", personal(R.id.txt_login_id));
		assertFalse(cells().contains("一键核查"));
		// The stored login id is kept after logout, even though the user is logged out.
		assertEquals("demo", SharePrefManager.getLoginId());
	}
}
