/*
 * Notice screen shown before a clue report. Pressing the read-and-agree button sends a logged-out
 * user to the login screen, and sends a logged-in user to CluserReportActivity with the stored
 * user name as "tel" and the alias as "name".
 */
package com.dradador.cy.module.clusereport.request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.clusereport.CluserReportActivity;
import com.dradador.cy.module.profile.ui.LoginUI;

public class OneKeyForAlarmActivity extends AbsActionbarActivity {

	private Button readAndAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekey_alarm_layout);
		setTitle("注意事项");
		readAndAgree = (Button) findViewById(R.id.readAndAgree);
		readAndAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen stays open after login is launched, so the user comes back here and
				// must press again. Only the report path calls finish.
				if (!SharePrefManager.isLogin()) {
					startActivity(new Intent(OneKeyForAlarmActivity.this,
							LoginUI.class));
				} else {
					Intent intent = new Intent(OneKeyForAlarmActivity.this,
							CluserReportActivity.class);
					intent.putExtra("tel", SharePrefManager.getUserName());
					intent.putExtra("name", SharePrefManager.getAliasName());
					startActivity(intent);
					finish();
				}
			}
		});
	}
}
