/*
 * Pairs an int switch value with a URL and is Serializable, so it can travel in an Intent or
 * Bundle; the no-argument constructor leaves switchs at 0 and url null.
 */
package com.zenteza.gaokao.entity;

import java.io.Serializable;

public class CommandInfo implements Serializable {
	private int switchs;
	private String url;

	public int getSwitchs() {
		return switchs;
	}

	public void setSwitchs(int switchs) {
		this.switchs = switchs;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CommandInfo(int switchs, String url) {
		this.switchs = switchs;
		this.url = url;
	}

	public CommandInfo() {

	}

	@Override
	public String toString() {
		return "CommandInfo [switchs=" + switchs + ", url=" + url + "]";
	}

}
