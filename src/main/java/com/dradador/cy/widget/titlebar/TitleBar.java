/*
 * A LinearLayout with only the inflation constructor, adding no behaviour of its own.
 */
package com.dradador.cy.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A screen's title row.
 */
public class TitleBar extends LinearLayout {
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
