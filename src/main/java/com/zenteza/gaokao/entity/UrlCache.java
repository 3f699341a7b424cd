/*
 * Immutable pair of a request URL and the response body stored for it, both fixed by the
 * constructor.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

/**
 * A row of table url_cache: a request URL and its answer.
 */
public class UrlCache implements Serializable {

	private String url;
	private String content;

	public UrlCache(String url, String content) {
		this.url = url;
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
