/*
 * A plain Activity subclass that adds nothing of its own.
 */
package com.dradador.cy.module;

import android.app.Activity;

public class BaseActivity extends Activity {
}
