/*
 * Holds one step of an approval timeline as plain strings: the check result, when it was sent and
 * when it was handled, the step name, the processing state and the reviewer's name, plus a guid.
 * Dates stay as text, so nothing here parses or validates them, and every setter stores its
 * argument as given, null included.
 */
package com.dradador.cy.module.profile.domain;

public class TimeNode {
	private String guid;
	private String checkresult;// 审核结果
	private String senddatetime;// 审核日期
	private String currentchecknode;// 环节
	private String po;// 处理结果：审核中，已办结
	private String opname;// 审核人
	private String checkdatetime;// 处理日期

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getCheckresult() {
		return checkresult;
	}

	public void setCheckresult(String checkresult) {
		this.checkresult = checkresult;
	}

	public String getSenddatetime() {
		return senddatetime;
	}

	public void setSenddatetime(String senddatetime) {
		this.senddatetime = senddatetime;
	}

	public String getCurrentchecknode() {
		return currentchecknode;
	}

	public void setCurrentchecknode(String currentchecknode) {
		this.currentchecknode = currentchecknode;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public String getOpname() {
		return opname;
	}

	public void setOpname(String opname) {
		this.opname = opname;
	}

	public String getCheckdatetime() {
		return checkdatetime;
	}

	public void setCheckdatetime(String checkdatetime) {
		this.checkdatetime = checkdatetime;
	}

}
