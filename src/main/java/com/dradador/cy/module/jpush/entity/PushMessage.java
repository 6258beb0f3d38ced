/*
 * A plain bean for one pushed message. PushMessageManager fills it when a message arrives, and
 * PushMessageDao fills it when reading one back; id is the row id that insert assigns.
 */
package com.dradador.cy.module.jpush.entity;

/**
 * A pushed message as stored: its title, text, type code and arrival time (ms).
 */
public class PushMessage {
	private long id;
	private String title;
	private String content;
	private int type;
	/**
	 * Taken from System.currentTimeMillis at receipt; the DAO orders pages by it.
	 */
	private long time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
