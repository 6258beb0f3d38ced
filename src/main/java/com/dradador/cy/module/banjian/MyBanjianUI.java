/*
 * Switches between three case lists with a radio group, showing one shared fragment at a time in
 * containerlayout. onCreate installs the waiting list first, and each radio change swaps in the
 * matching singleton. currentFragment records which list is shown, so the filter menu item can
 * call search on it.
 */
package com.dradador.cy.module.banjian;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;

/**
 * 我的办件列表
 */
public class MyBanjianUI extends AbsActionbarActivity {

	private RadioGroup banjiantype;
	private RadioButton tv_daiyuyue;
	private RadioButton tv_banlizhong;
	private RadioButton tv_ended;
	BanjianListFragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybanjianlayout);
		banjiantype = (RadioGroup) findViewById(R.id.banjiantype);
		tv_daiyuyue = (RadioButton) findViewById(R.id.tv_daiyuyue);
		tv_banlizhong = (RadioButton) findViewById(R.id.tv_banlizhong);
		tv_ended = (RadioButton) findViewById(R.id.tv_ended);
		setTitle(getResources().getString(R.string.wobanjiantitle));
		banjiantype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside these three cases leaves currentFragment unchanged, so the replace
				// below re-commits the list already shown.
				switch (checkedId) {
				case R.id.tv_daiyuyue:
					currentFragment = WaitingBanjianListFragment.getInstance();
					break;
				case R.id.tv_banlizhong:
					currentFragment = ExcutingBanjianListFragment.getInstance();
					break;
				case R.id.tv_ended:
					currentFragment = ExcutedBanjianListFragment.getInstance();
					break;
				}
				// getInstance returns the same object every time, so replace reattaches an
				// existing fragment. State held in its fields therefore persists across tab
				// switches.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.containerlayout, currentFragment)
						.commit();
			}
		});
		// Set here so currentFragment is not null before the user can pick the filter item.
		currentFragment = WaitingBanjianListFragment.getInstance();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.containerlayout, currentFragment).commit();

	}

	/**
	 * Identifies the filter item between onCreateOptionsMenu and onOptionsItemSelected.
	 */
	private static final int MENU_SEARCH_KEY = 256;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The filter item shows in the action bar with its text when there is room, and otherwise
		// goes to the overflow menu.
		menu.add(Menu.NONE, MENU_SEARCH_KEY, Menu.NONE, "筛选")
				.setTitle("筛选")
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
								| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SEARCH_KEY:
			// Delegates to whichever list is current, and the superclass handler still runs
			// afterwards.
			currentFragment.search();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
