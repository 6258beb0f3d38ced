/*
 * Shows a fixed layout under a title taken from a string resource id passed in the intent.
 */
package com.dradador.cy.module.home;

import android.os.Bundle;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;

public class ExpectActivity extends AbsActionbarActivity {
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expect_activity_layout);
        // Without a "title" extra the app name is used; the extra must be a string resource id,
        // not text.
        setTitle(getResources().getString(getIntent().getIntExtra("title", R.string.app_name)));
    }
}
