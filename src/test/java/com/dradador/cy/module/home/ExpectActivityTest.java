/*
 * Builds ExpectActivity with and without a title extra, and checks that Pay_DetailActivity and
 * ClueReportActivity start without finishing, using the plain RobolectricTestRunner and no server.
 */
package com.dradador.cy.module.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.module.banjian.Pay_DetailActivity;
import com.dradador.cy.module.cluereport.ClueReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ExpectActivityTest {
	@Test
	public void showsItsLayoutWithTheTitleOfTheExtra() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpectActivity.class)
				.putExtra("title", R.string.loading);
		ExpectActivity activity = Robolectric.buildActivity(ExpectActivity.class, intent).setup().get();
		assertEquals("加载中…", activity.getTitle().toString());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content view's first child is a TextView holding the fixed message.
		assertEquals("该功能暂未开放，敬请期待", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void titleFallsBackToTheAppName() {
		// With no extra, the title is the app's name.
		ExpectActivity activity = Robolectric.buildActivity(ExpectActivity.class).setup().get();
		assertEquals("公安便民服务", activity.getTitle().toString());
	}

	@Test
	public void payDetailAndClueReportOpen() {
		assertFalse(Robolectric.buildActivity(Pay_DetailActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(ClueReportActivity.class).setup().get().isFinishing());
	}
}
