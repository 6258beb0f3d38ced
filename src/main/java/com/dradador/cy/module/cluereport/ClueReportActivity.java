/*
 * Actionbar activity whose onCreate only runs the base setup, setting no layout or views.
 */
package com.dradador.cy.module.cluereport;

import android.os.Bundle;

import com.dradador.cy.base.AbsActionbarActivity;

public class ClueReportActivity extends AbsActionbarActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
