/*
 * Holds the URLs of one post picture in three sizes; it is Serializable so that Answer, which
 * lists these, stays serializable.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

/**
 * A picture of a post; the large URL carries width and height.
 */
public class Picture implements Serializable {

	private String largeUrl;
	private String smallUrl;
	private String bigUrl;

	public String getLargeUrl() {
		return largeUrl;
	}

	public void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}
}
