/*
 * An ExpectActivity subclass that adds nothing of its own.
 */
package com.dradador.cy.module.base.ui;

import com.dradador.cy.module.home.ExpectActivity;

public class FeedbackUI extends ExpectActivity {
}
