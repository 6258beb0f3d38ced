package com.dradador.cy.module.matters.bean;

/**
 * A police organisation: its id and name.
 */
public class Bureaus {
	public String guid;
	public String orgName;
}
