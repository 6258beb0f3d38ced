package com.dradador.cy.module.sys.bean;

/**
 * A cached reply: data fetched from url at time (ms), fresh for expire ms.
 */
public class CacheBean {
	private String url;
	private String data;
	private long expire;
	private long time;

	public CacheBean(String url, String data, long expire, long time) {
		this.url = url;
		this.data = data;
		this.expire = expire;
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public String getData() {
		return data;
	}

	public long getExpire() {
		return expire;
	}

	public long getTime() {
		return time;
	}
}
