package com.dradador.cy.application;

/**
 * Ids of the built-in apps on the home grid, apart from the market's.
 */
public class AppInfoId {
	public static final int ONE_KEY_CHECK_ID = -1001;
}
