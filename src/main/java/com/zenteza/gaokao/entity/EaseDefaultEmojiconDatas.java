/*
 * Builds the default emoji array by pairing EaseSmileUtils.ICONS[i] with TOKENS[i].
 */
package com.zenteza.gaokao.entity;

import com.zenteza.gaokao.utils.EaseSmileUtils;

/**
 * The default emoji set: ee_1 to ee_35 with the tokens that EaseSmileUtils turns back into them.
 */
public class EaseDefaultEmojiconDatas {

	public static EaseEmojicon[] getData() {
		// Sized by TOKENS, so ICONS needs at least as many entries or the loop throws.
		EaseEmojicon[] data = new EaseEmojicon[EaseSmileUtils.TOKENS.length];
		for (int i = 0; i < data.length; i++) {
			data[i] = new EaseEmojicon(EaseSmileUtils.ICONS[i], EaseSmileUtils.TOKENS[i]);
		}
		return data;
	}
}
