/*
 * Hosts MyAccidentListFragment in the content container and adds an always-visible toolbar item
 * that opens the fragment's search dialog; every other menu item goes to the base class.
 */
package com.dradador.cy.module.profile.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;

public class MyAccidentListUI extends AbsActionbarActivity {

	private MyAccidentListFragment mFragment;
	private static final int MENUITEM_ID_PICKER = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccidentlayout);
		setTitle(R.string.mine_lipei);
		mFragment = new MyAccidentListFragment();
		// replace swaps out any fragment already in the container, so mFragment is always the one
		// shown.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, mFragment).commit();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, MENUITEM_ID_PICKER, Menu.NONE, R.string.shai_xuan)
				.setTitle(R.string.shai_xuan)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == MENUITEM_ID_PICKER) {
			// Guards against a tap arriving before onCreate has set the fragment.
			if (mFragment != null) {
				mFragment.search();
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
