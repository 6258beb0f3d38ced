/*
 * Covers parts of the home screen against the server that StubRunner.server() returns: the app
 * market that adds and removes apps, the dragging home grid and its delete mark, the news list and
 * its channel cache, JPush messages and their storage, the permission check, the rolling
 * announcements and the picture news pager. Tests share only the seen list, which listeners and
 * handlers append to so the order of callbacks can be asserted.
 */
package com.dradador.cy.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.permission.PermissionModule;
import com.dradador.cy.common.utils.AppManager;
import com.dradador.cy.download.DownloadItem;
import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.entity.AppInfo;
import com.dradador.cy.module.apps.bean.GridItem;
import com.dradador.cy.module.check.ui.CheckActivity;
import com.dradador.cy.module.home.adapter.HomeGridAdapter;
import com.dradador.cy.module.home.thirdapp.ThirdAppHelper;
import com.dradador.cy.module.home.ui.AppManagerUIListFragment;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.jpush.entity.MessageType;
import com.dradador.cy.module.jpush.entity.PushMessage;
import com.dradador.cy.module.jpush.service.PushMessageManager;
import com.dradador.cy.module.jpush.service.PushMessageSubscriber;
import com.dradador.cy.module.jpush.ui.PushMessageUi;
import com.dradador.cy.module.news.adapter.PicNewPageAdapter;
import com.dradador.cy.module.news.entity.NewsBean;
import com.dradador.cy.module.news.ui.NewsFragmentUI;
import com.dradador.cy.module.profile.ui.LoginUI;
import com.dradador.cy.module.sys.bean.CacheBean;
import com.dradador.cy.module.sys.dao.CacheDao;
import com.dradador.cy.module.sys.ui.WebViewUI;
import com.dradador.cy.widget.NewsRollingView;
import com.dradador.cy.widget.OceanDragGridView;
import com.dradador.cy.widget.imageloader.core.DisplayImageOptions;
import com.dradador.cy.widget.pageindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class PortalPartsTest {
	/**
	 * Filled by callbacks within one test; JUnit makes a new instance for each test, so it starts
	 * empty.
	 */
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void start() {
		// Only the side effect of StubRunner.server() is used here; its result is ignored.
		StubRunner.server();
	}

	private static List<String> addedApps() {
		List<String> titles = new ArrayList<String>();
		// Titles in the order getSortAddedThirdApp returns them, which the swap below shows
		// follows orderIndex.
		for (DownloadItem item : ThirdAppHelper.getInstance().getSortAddedThirdApp()) {
			titles.add(item.title);
		}
		return titles;
	}

	private static void toggle(ListView market, int row) {
		// Builds a fresh row view and clicks its toggle, so rows off screen can be toggled too.
		market.getAdapter().getView(row, null, market).findViewById(R.id.bu_toggle).performClick();
	}

	@Test
	public void theMarketAddsAndRemovesAppsThatKeepTheirOrder() {
		Activity market = Robolectric.buildActivity(AppManagerUIListFragment.class).setup().get();
		final ListView apps = (ListView) market.findViewById(R.id.lv_news);
		// The market shows 8 apps once they have loaded.
		StubRunner.idleUntil(() -> apps.getAdapter().getCount() == 8);
		toggle(apps, 7);
		toggle(apps, 1);
		// Rows 7 then 1 come back in the order they were added, not in row order.
		assertEquals(Arrays.asList("出入境预约", "堵路移车"), addedApps());
		toggle(apps, 7);
		// Toggling row 7 again removes it and leaves the other app.
		assertEquals(Arrays.asList("堵路移车"), addedApps());

		toggle(apps, 2);
		DownloadModule downloads = DownloadModule.getModule();
		DownloadItem first = downloads.getItem("https://portal.example/econsole/app/2");
		DownloadItem second = downloads.getItem("https://portal.example/econsole/app/3");
		// Swapping the orderIndex of two added items and saving reverses their order in addedApps.
		int order = first.orderIndex;
		first.orderIndex = second.orderIndex;
		second.orderIndex = order;
		downloads.save();
		StubRunner.server();
		assertEquals(Arrays.asList("快撤理赔", "堵路移车"), addedApps());
	}

	private static GridItem app(int id, String title) {
		// Deletable apps; the fourth cell, built with the other constructor, is the add-more
		// entry.
		GridItem item = new GridItem();
		item.setApp_id(id);
		item.setTitle(title);
		item.setDeletable(true);
		return item;
	}

	private static void touch(View grid, int action, View at) {
		long now = SystemClock.uptimeMillis();
		// Touches the centre of the given child, in the grid's coordinates.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f,
				at.getTop() + at.getHeight() / 2f, 0));
	}

	@Test
	public void theGridDragsCellsAndItsDeleteMarkRemovesTheApp() {
		AppInfo app = new AppInfo();
		app.setId(8);
		app.setTitle("出入境预约");
		app.setUrl("https://portal.example/econsole/app/8");
		AppManager.addApp(app);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final OceanDragGridView<GridItem> grid = new OceanDragGridView<GridItem>(host, null);
		grid.setNumColumns(4);
		HomeGridAdapter adapter = new HomeGridAdapter(host);
		adapter.setList(new ArrayList<GridItem>(Arrays.asList(app(1, "一"), app(8, "出入境预约"), app(3, "三"),
				new GridItem("添加更多", R.drawable.icon_add_gray, AppManagerUIListFragment.class))));
		grid.setAdapter(adapter);
		host.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
		// 3 is the position of the add-more cell, the last of the four.
		assertEquals(3, adapter.getUnMoveIndex());
		grid.setOnChangeListener(new OceanDragGridView.OnChangeListener() {
			@Override
			public boolean onChange(int from, int to) {
				seen.add(from + ">" + to);
				return true;
			}

			@Override
			public void afterChange() {
				seen.add("after");
			}
		});
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		// A second passes between down and move, so any long-press timeout has run before the drag
		// moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
		// Dragging cell 0 onto cell 2 reports 0>2 once, then afterChange.
		assertEquals(Arrays.asList("0>2", "after"), seen);

		// With delete index 1, that cell's delete mark is visible; clicking it removes app 8,
		// added above through AppManager, from DownloadModule.
		adapter.setDeleteIndex(1);
		View cell = adapter.getView(1, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_delete).getVisibility());
		cell.findViewById(R.id.iv_delete).performClick();
		assertEquals(null, DownloadModule.getModule().getItem("https://portal.example/econsole/app/8"));
	}

	@Test
	public void newsShowsTheChannelOfTheTipAndOpensAStory() {
		// The tip extra picks the channel, and the title shows it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFragmentUI.class).putExtra("tip", "警方提示");
		NewsFragmentUI news = Robolectric.buildActivity(NewsFragmentUI.class, intent).setup().get();
		final ListView list = (ListView) news.findViewById(R.id.lv_news);
		StubRunner.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("警方提示", news.getTitle().toString());
		list.performItemClick(null, 0, 0);
		Intent story = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), story.getComponent().getClassName());
		// The first story opens in WebViewUI at its url.
		assertEquals("http://localhost:8080/econsole/news/3.html", story.getStringExtra("url"));
	}

	@Test
	public void channelsComeFromTheCacheOnlyWhileFresh() {
		String url = "http://localhost:8080/econsole/api/channels";
		long now = System.currentTimeMillis();
		// Stamped now, the entry is within its 60000 ms, so the title is read from it at once.
		CacheDao.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdate(
				new CacheBean(url, "[{\"id\":\"2\",\"name\":\"缓存频道\"}]", 60000, now));
		assertEquals("缓存频道", Robolectric.buildActivity(NewsFragmentUI.class).setup().get().getTitle().toString());

		// Stamped 120000 ms ago, twice the 60000, the entry is stale, so the title changes only
		// once the server's channels arrive.
		CacheDao.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdate(
				new CacheBean(url, "[{\"id\":\"2\",\"name\":\"缓存频道\"}]", 60000, now - 120000));
		final NewsFragmentUI news = Robolectric.buildActivity(NewsFragmentUI.class).setup().get();
		StubRunner.idleUntil(() -> "警民信息".equals(news.getTitle().toString()));
	}

	@Test
	public void aPushedAnnouncementIsStoredToldAndListed() {
		PushMessageManager.subscribeMessage(new PushMessageSubscriber() {
			@Override
			public void onSubscribeMessage(MessageType msgType, PushMessage msg) {
				seen.add(msgType + " " + msg.getTitle());
			}
		});
		// setPackage limits the broadcast to the app's own receivers; the type 1 in the extra
		// comes back as ANNOUNCEMENT.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.setPackage("com.dradador.cy").putExtra(JPushInterface.EXTRA_TITLE, "元旦假期出行提示")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "请注意交通安全").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("ANNOUNCEMENT 元旦假期出行提示"), seen);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMessageUi.class).putExtra("type", 1);
		ListView list = (ListView) Robolectric.buildActivity(PushMessageUi.class, intent).setup().get().findViewById(R.id.lv_news);
		// The list screen for type 1 shows the stored message first.
		assertEquals("元旦假期出行提示", ((PushMessage) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void pushMessagesPageNewestFirstByType() {
		PushMessageDao dao = PushMessageDao.getInstance(RuntimeEnvironment.getApplication());
		// Four messages at times 1001 to 1004; only m3 has type 2.
		for (int i = 1; i <= 4; i++) {
			PushMessage message = new PushMessage();
			message.setTitle("m" + i);
			message.setType(i == 3 ? 2 : 1);
			message.setTime(1000 + i);
			dao.insert(message);
		}
		List<String> pages = new ArrayList<String>();
		// Pages of at most two, newest first: type 1 page 0 gives m4 and m2, page 1 gives m1, and
		// type 2 page 0 gives m3.
		for (List<PushMessage> page : Arrays.asList(dao.getMessageByPage(2, 0, 1), dao.getMessageByPage(2, 1, 1),
				dao.getMessageByPage(2, 0, 2))) {
			for (PushMessage message : page) {
				pages.add(message.getTitle());
			}
			pages.add("|");
		}
		assertEquals(Arrays.asList("m4", "m2", "|", "m1", "|", "m3", "|"), pages);
	}

	@Test
	public void thePermissionCheckAsksForLoginThenForTheVerification() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ResultHandler handler = new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				seen.add(response);
			}
		};
		// Of these two classes, only CheckActivity is listed for the check.
		assertTrue(PermissionModule.getModule().containsAct(CheckActivity.class));
		assertFalse(PermissionModule.getModule().containsAct(WebViewUI.class));
		// Nobody is logged in yet, so the check starts LoginUI instead of replying.
		PermissionModule.getModule().checkPermission(from, CheckActivity.class, handler);
		assertEquals(LoginUI.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

		for (String[] user : new String[][] { { "demo", "demo123" }, { "zhaoqiang", "zhao123" } }) {
			// Clearing the account makes the wait below be for this user's login.
			AccountModule.getModule().saveAccountMsg(null);
			AccountModule.getModule().login(from, user[0], user[1], 1);
			StubRunner.idleUntil(() -> AccountModule.getModule().getAccount() != null);
			// The wait is for one more reply than seen holds now.
			int replies = seen.size() + 1;
			PermissionModule.getModule().checkPermission(from, CheckActivity.class, handler);
			StubRunner.idleUntil(() -> seen.size() == replies);
		}
		// demo gets 1 and the second user gets 0; getTarget keeps the activity that was last
		// checked.
		assertEquals(Arrays.asList("1", "0"), seen);
		assertEquals(CheckActivity.class, PermissionModule.getModule().getTarget());
	}

	@Test
	public void announcementsRollAndNewsPagesOpenTheirStory() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NewsRollingView rolling = new NewsRollingView(host, null);
		host.setContentView(rolling);
		List<PushMessage> messages = new ArrayList<PushMessage>();
		for (String title : new String[] { "一", "二" }) {
			PushMessage message = new PushMessage();
			message.setTitle(title);
			messages.add(message);
		}
		rolling.setData(messages);
		// setData shows the first title at once, and after three seconds the view has rolled to
		// the second.
		assertEquals("一", rolling.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("二", rolling.getText().toString());

		NewsBean none = new NewsBean();
		// Id -1 with no title or picture: its page shows the empty-uri drawable and an empty
		// title.
		none.setId(-1L);
		NewsBean story = new NewsBean();
		story.setId(7L);
		story.setTitle("新闻");
		story.setUrl("http://localhost:8080/econsole/news/7.html");
		ViewPager pager = new ViewPager(host);
		pager.setAdapter(new PicNewPageAdapter(host, Arrays.asList(none, story),
				new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_default).build()));
		host.setContentView(pager);
		CirclePageIndicator dots = new CirclePageIndicator(host, null);
		dots.setViewPager(pager);
		// Setting the indicator's item moves the pager as well.
		dots.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		// instantiateItem builds page 1 again so it can be clicked, and the click opens the
		// story's url.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		page.performClick();
		assertEquals(story.getUrl(), shadowOf(host).getNextStartedActivity().getStringExtra("url"));
		assertEquals(R.drawable.img_default, shadowOf(((ImageView) ((View) pager.getAdapter().instantiateItem(pager, 0))
				.findViewById(R.id.iv_pic)).getDrawable()).getCreatedFromResId());
		assertEquals("", ((TextView) ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.tv_title)).getText().toString());
	}
}
