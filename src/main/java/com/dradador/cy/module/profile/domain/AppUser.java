/*
 * A plain mutable bean with a getter and a setter for each field and no logic. The setters store
 * values as given, without any checks.
 */
package com.dradador.cy.module.profile.domain;

import java.util.Date;

/**
 * The signed-in member as the econsole back end describes it.
 */
public class AppUser {
	/**
	 * If never set, the int fields stay at 0 and regTime and all the strings stay null.
	 */
	private int id;
	private String guid;
	private String loginId;
	private String password;
	private int type;
	private int userSrc;
	private int unit;
	private int identifystatus;
	/**
	 * Date is mutable and getRegTime returns the same instance, so a caller that changes it
	 * changes this user.
	 */
	private Date regTime;
	private String aliasName;
	private String userName;
	/**
	 * BindTelUI reads mobile to prefill the old number. After a successful rebinding it sets the
	 * new number here and stores the whole user again through SharePrefManager.setAppUser.
	 */
	private String mobile;
	/**
	 * tel is a separate field from mobile; the rebinding code reads and writes only mobile.
	 */
	private String tel;
	private String email;
	private String address;
	private String contacts;
	private String corporate;
	private String orgId;
	private String uidTw;
	private String passport;
	private String idCard;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserSrc() {
		return userSrc;
	}

	public void setUserSrc(int userSrc) {
		this.userSrc = userSrc;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public int getIdentifystatus() {
		return identifystatus;
	}

	public void setIdentifystatus(int identifystatus) {
		this.identifystatus = identifystatus;
	}

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Called by BindTelUI with the new number after a successful rebinding; it only stores the
	 * value.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getCorporate() {
		return corporate;
	}

	public void setCorporate(String corporate) {
		this.corporate = corporate;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUidTw() {
		return uidTw;
	}

	public void setUidTw(String uidTw) {
		this.uidTw = uidTw;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
