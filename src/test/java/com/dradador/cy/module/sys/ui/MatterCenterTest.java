/*
 * Exercises the matter-centre fragment of MainUI under Robolectric. open() starts the app on the
 * matters tab and waits for its first rows. Each test then taps header cells, picks rows in the
 * popup's columns, and checks the header text and the titles the list ends up with. Titles and
 * column names are read by asking each adapter for a fresh row view, so every row counts, not only
 * those laid out. Conditions that depend on loading are polled through StubRunner.idleUntil, while
 * idle() drains the main looper once.
 */
package com.dradador.cy.module.sys.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StubRunner.class)
public class MatterCenterTest {
	private MatterCenterFragmentNew matters;

	/** The matter centre on its tab of the main screen. */
	@Before
	public void open() {
		StubRunner.server();
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		ui.findViewById(R.id.tab_matters).performClick();
		// Drains what the tab click queued on the main looper, so that the fragment lookup below
		// can find the tab's fragment.
		idle();
		matters = (MatterCenterFragmentNew) ui.getSupportFragmentManager().findFragmentByTag("matters");
		assertFalse(matters.isHidden());
		// The first page holds ten rows, and theListPagesOnScrolling counts on this starting
		// state.
		StubRunner.idleUntil(() -> matters().size() == 10);
	}

	private ListView list() {
		// The list is the first child of the FrameLayout root of the child fragment placed in
		// layout_container.
		Fragment list = matters.getChildFragmentManager().findFragmentById(R.id.layout_container);
		return (ListView) ((FrameLayout) list.getView()).getChildAt(0);
	}

	private List<String> matters() {
		List<String> titles = new ArrayList<String>();
		// Yields an empty list while the fragment, its child or the child's view does not exist
		// yet, so idleUntil conditions can call this during loading without a null pointer.
		if (matters.getView() != null && matters.getChildFragmentManager().findFragmentById(R.id.layout_container) != null
				&& matters.getChildFragmentManager().findFragmentById(R.id.layout_container).getView() != null) {
			for (int i = 0; i < list().getAdapter().getCount(); i++) {
				View row = list().getAdapter().getView(i, null, list());
				titles.add(((TextView) row.findViewById(R.id.tv_line1)).getText().toString());
			}
		}
		return titles;
	}

	private void showsMatters(String... titles) {
		StubRunner.idleUntil(() -> matters().equals(Arrays.asList(titles)));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a header cell until its window shows (its data may still be loading). */
	private PopupWindow openWindow(int cell) {
		// The lambda taps the cell again on every poll until the newest popup is showing; the
		// window returned is that newest popup.
		StubRunner.idleUntil(() -> {
			matters.getView().findViewById(cell).performClick();
			PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return window != null && window.isShowing();
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView column(PopupWindow window, int id) {
		return (ListView) window.getContentView().findViewById(id);
	}

	private static List<String> names(ListView column) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < column.getAdapter().getCount(); i++) {
			View row = column.getAdapter().getView(i, null, column);
			names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	private static void pick(ListView column, int position) {
		// Clicks the row with a null view and the position as its id; idle() then runs what the
		// click queued.
		column.performItemClick(null, position, position);
		idle();
	}

	private String header() {
		return ((TextView) matters.getView().findViewById(R.id.txt_bureaus)).getText().toString();
	}

	@Test
	public void theOrganisationFilterGoesDownThreeLevels() {
		PopupWindow window = openWindow(R.id.rl_bureaus);
		ListView first = column(window, R.id.firstBureausListview);
		assertEquals(Arrays.asList("市局", "双塔分局", "龙城分局", "北票市公安局"), names(first));
		pick(first, 0);
		assertEquals("市局", header());
		assertFalse(window.isShowing());

		// Picking row 1 on first, the column found in the earlier opening, fills the second
		// column, which shows three rows once loaded.
		window = openWindow(R.id.rl_bureaus);
		pick(first, 1);
		final ListView second = column(window, R.id.secondBureausListView);
		StubRunner.idleUntil(() -> names(second).size() == 3);
		assertEquals(Arrays.asList("分局", "治安大队", "户政管理科"), names(second));
		assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.layout_second_list).getVisibility());
		pick(second, 1);
		assertEquals("治安大队", header());
		showsMatters("居民身份证首次申领", "居民身份证换领", "出生登记", "旅馆业特种行业许可");

		window = openWindow(R.id.rl_bureaus);
		// Tapping tv_more of row 1 opens a third level under 治安大队 instead of picking that row.
		second.getAdapter().getView(1, null, second).findViewById(R.id.tv_more).performClick();
		final ListView third = column(window, R.id.thirdBureausListView);
		StubRunner.idleUntil(() -> names(third).size() == 3);
		assertEquals(Arrays.asList("派出所", "城关派出所", "站前派出所"), names(third));
		pick(third, 2);
		assertEquals("站前派出所", header());
		showsMatters("居民身份证换领");
	}

	@Test
	public void placeholderRowsKeepTheParentsFilterAndAFailedLoadStillOpensTheColumn() {
		PopupWindow window = openWindow(R.id.rl_bureaus);
		pick(column(window, R.id.firstBureausListview), 1);
		final ListView second = column(window, R.id.secondBureausListView);
		StubRunner.idleUntil(() -> names(second).size() == 3);
		pick(second, 0);
		assertEquals("双塔分局", header());
		showsMatters("居民身份证首次申领", "居民身份证换领", "户口迁入", "出生登记", "旅馆业特种行业许可");

		window = openWindow(R.id.rl_bureaus);
		// Asks for the children of an id whose load fails. The second column keeps only its
		// placeholder row and stays visible.
		matters.getSubData(0, "999999999999", 2);
		StubRunner.idleUntil(() -> names(second).equals(Arrays.asList("分局")));
		assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.layout_second_list).getVisibility());
	}

	@Test
	public void typeCatalogueAndKeywordFilterTheList() {
		PopupWindow window = openWindow(R.id.rl_type);
		ListView types = column(window, R.id.thirdListView);
		assertEquals(Arrays.asList("全部", "A类", "B类", "C类"), names(types));
		// Row 3 is C类. Picking it leaves two matters and shows C类 in the type cell.
		pick(types, 3);
		showsMatters("团队旅游签注", "大型活动安全许可");
		assertEquals("C类", ((TextView) matters.getView().findViewById(R.id.txt_type)).getText().toString());

		window = openWindow(R.id.rl_catalogs);
		pick(column(window, R.id.secondListView), 2);
		showsMatters("普通护照签发", "往来港澳通行证签发", "团队旅游签注");

		matters.getView().findViewById(R.id.txt_shuai_xuan).performClick();
		window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText search = (EditText) window.getContentView().findViewById(R.id.et_search);
		// The field ends up holding 护照 alone, so the backslash and percent sign typed after it are
		// dropped before the search runs.
		search.setText("护照\\%");
		assertEquals("护照", search.getText().toString());
		window.getContentView().findViewById(R.id.bu_search).performClick();
		showsMatters("普通护照签发");

		// Tapping txt_shuai_xuan again and searching with the same text closes the popup. Here
		// window still names the one fetched earlier, and the list keeps its single matter.
		matters.getView().findViewById(R.id.txt_shuai_xuan).performClick();
		window.getContentView().findViewById(R.id.bu_search).performClick();
		assertFalse(window.isShowing());
		assertEquals(Arrays.asList("普通护照签发"), matters());
	}

	@Test
	public void theListPagesOnScrolling() {
		// Selecting row 9, the last of the first page, makes the list load the next page, which
		// brings three more rows.
		list().setSelection(9);
		StubRunner.idleUntil(() -> matters().size() == 13);
	}
}
