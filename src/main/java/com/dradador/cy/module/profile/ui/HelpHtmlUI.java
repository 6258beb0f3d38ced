/*
 * An empty subclass of ExpectActivity that adds no behaviour of its own.
 */
package com.dradador.cy.module.profile.ui;

import com.dradador.cy.module.home.ExpectActivity;

public class HelpHtmlUI extends ExpectActivity {
}
