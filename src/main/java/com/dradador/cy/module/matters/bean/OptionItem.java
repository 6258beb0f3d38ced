package com.dradador.cy.module.matters.bean;

/**
 * One choice of a filter list: its id and name.
 */
public class OptionItem {
	private String ID;
	private String name;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
