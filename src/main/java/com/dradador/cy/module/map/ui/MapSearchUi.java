/*
 * An empty subclass of ExpectActivity that adds no behaviour of its own.
 */
package com.dradador.cy.module.map.ui;

import com.dradador.cy.module.home.ExpectActivity;

public class MapSearchUi extends ExpectActivity {
}
