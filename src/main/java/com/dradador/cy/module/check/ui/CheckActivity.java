/*
 * An ExpectActivity subclass that adds nothing of its own.
 */
package com.dradador.cy.module.check.ui;

import com.dradador.cy.module.home.ExpectActivity;

public class CheckActivity extends ExpectActivity {
}
