/*
 * Keeps three tagged fragments in one container and switches among them by hiding all but one,
 * driven by the RadioGroup. Index 0 is home, 1 is matters and 2 is personal, both in TABS and in
 * show. The activity is exposed through the static instance field.
 */
package com.dradador.cy.module.sys.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.dradador.cy.R;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.home.fragment.PersonalPortalFragment;

/**
 * The main screen: home portal, matter centre and personal centre tabs. With auto-login on it
 * logs in again with the stored login id and password.
 */
public class MainUI extends FragmentActivity implements PersonalPortalFragment.ToConsultationlistener {
	/**
	 * Set to the most recently created MainUI at the start of onCreate; nothing here clears it.
	 */
	public static MainUI instance;

	private static final String[] TABS = { "home", "matters", "personal" };
	private RadioGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// After recreation the fragment manager restores the tagged fragments, and adding them
		// again would duplicate them. commitNow makes them findable by tag before show(0) runs
		// below.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, new PersonalPortalFragment(), TABS[0])
					.add(R.id.main_container, new MatterCenterFragmentNew(), TABS[1])
					.add(R.id.main_container, new PersonalCenterFragment(), TABS[2]).commitNow();
		}
		tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the matters or personal tab maps to tab 0, including -1 when
				// the group is cleared.
				show(checkedId == R.id.tab_matters ? 1 : checkedId == R.id.tab_personal ? 2 : 0);
			}
		});
		show(0);

		if (SharePrefManager.isAutoLogin() && !TextUtils.isEmpty(SharePrefManager.getLoginId())
				&& !TextUtils.isEmpty(SharePrefManager.getAccountPwd())) {
			AccountModule.getModule().setLoginFromUser(false);
			AccountModule.getModule().login(this, SharePrefManager.getLoginId(), SharePrefManager.getAccountPwd(),
					SharePrefManager.getUserType());
		}
	}

	/**
	 * Shows the chosen fragment and hides the others in one transaction, then sets the matching
	 * title; for example, tab 2 shows personal with tab_personal as the title.
	 */
	private void show(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(TABS[i]);
			if (i == tab) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
		setTitle(tab == 1 ? R.string.tab_matters : tab == 2 ? R.string.tab_personal : R.string.app_name);
	}

	/** Shows the matter centre. */
	@Override
	public void toTarget() {
		tabs.check(R.id.tab_matters);
	}
}
