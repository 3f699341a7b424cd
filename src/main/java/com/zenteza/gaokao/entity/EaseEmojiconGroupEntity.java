/*
 * Pairs a tab icon with its emoji list. The constructor keeps the caller's list object itself, so
 * later changes to that list show through.
 */
package com.zenteza.gaokao.entity;

import java.util.List;

/**
 * A group of emojis shown together in the emoji menu, with the icon of its tab.
 */
public class EaseEmojiconGroupEntity {

	private int icon;
	private List<EaseEmojicon> emojiconList;

	public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
		this.icon = icon;
		this.emojiconList = emojiconList;
	}

	public List<EaseEmojicon> getEmojiconList() {
		return emojiconList;
	}
}
