/*
 * Immutable pair of an icon resource id and its text token, both fixed by the constructor.
 */
package com.zenteza.gaokao.entity;

/**
 * One emoji: its picture and the text token that stands for it in a post.
 */
public class EaseEmojicon {

	private int icon;
	private String emojiText;

	public EaseEmojicon(int icon, String emojiText) {
		this.icon = icon;
		this.emojiText = emojiText;
	}

	public int getIcon() {
		return icon;
	}

	public String getEmojiText() {
		return emojiText;
	}
}
