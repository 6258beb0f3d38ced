/*
 * A plain holder of string fields with getters and setters. Being Serializable lets it travel as
 * an Intent extra, which is how AccidentDetailUI reads it back from the "accident" extra.
 */
package com.dradador.cy.module.profile.domain;

import java.io.Serializable;

/**
 * One accident claim of the user: when and where, the other party and the claim's state.
 */
public class AccidentInfo implements Serializable {
	/**
	 * AccidentDetailUI passes this id, with the user id, to fetch the accident's photos.
	 */
	private String id;
	private String accidentTime;
	private String address;
	private String otherName;
	private String otherCardNum;
	private String state;
	/**
	 * The description appears only on the detail screen, as the last value in accident_text; the
	 * list rows leave it out.
	 */
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccidentTime() {
		return accidentTime;
	}

	public void setAccidentTime(String accidentTime) {
		this.accidentTime = accidentTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public String getOtherCardNum() {
		return otherCardNum;
	}

	public void setOtherCardNum(String otherCardNum) {
		this.otherCardNum = otherCardNum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
