/*
 * Holds two CommandInfo settings, backdoor and advert, each a switch value with a URL; toString
 * prints both, showing null for an unset one.
 */
package com.zenteza.gaokao.entity;

public class Command {
	private CommandInfo backdoor; // 天机密钥的后门
	private CommandInfo advert; // 开屏页的广告

	public CommandInfo getBackdoor() {
		return backdoor;
	}

	public void setBackdoor(CommandInfo backdoor) {
		this.backdoor = backdoor;
	}

	public CommandInfo getAdvert() {
		return advert;
	}

	public void setAdvert(CommandInfo advert) {
		this.advert = advert;
	}

	@Override
	public String toString() {
		return "Command [backdoor=" + backdoor + ", advert=" + advert + "]";
	}

}
