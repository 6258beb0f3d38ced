package com.dradador.cy.module.jpush.entity;

/**
 * The kinds of pushed message, by the code the push extras carry as "type".
 */
public enum MessageType {
	ANNOUNCEMENT(1);

	private final int code;

	MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The type of a code, or null for an unknown one. */
	public static MessageType of(int code) {
		for (MessageType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
