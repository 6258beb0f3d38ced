package com.dradador.cy.module.jpush.entity;

/**
 * The push tag groups a device is in.
 */
public enum GroupType {
	UNREGUSER("unreguser");

	private final String group;

	GroupType(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}
}
