/*
 * Turns emoji tokens in a text into image spans. TOKENS and ICONS are parallel arrays: the token
 * at index i is drawn with the icon at the same index, so both must keep the same length and
 * order. The returned Spannable keeps the original characters, and each token found is covered by
 * its picture.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.zenteza.gaokao.R;

/**
 * Emoji tokens such as "[):]" in a text are shown as the pictures ee_1 to ee_35.
 */
public class EaseSmileUtils {

	/**
	 * Order matters: each entry pairs with the ICONS entry at the same index.
	 */
	public static final String[] TOKENS = {"[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]",
			"[:s]", "[:$]", "[:(]", "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]",
			"[|-)]", "[*-)]", "[:-#]", "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]",
			"[(#)]", "[(R)]", "[({)]", "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]"};

	public static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3,
			R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8,
			R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13,
			R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18,
			R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23,
			R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33,
			R.drawable.ee_34, R.drawable.ee_35};

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String s = text.toString();
		// Every token starts with "[" and ends at its first "]", so no two matches overlap.
		for (int i = 0; i < TOKENS.length; i++) {
			// The search resumes one character after each hit, so repeated tokens all get spans:
			// in "[:D][:D]" the spans cover 0 to 4 and 4 to 8.
			for (int at = s.indexOf(TOKENS[i]); at != -1; at = s.indexOf(TOKENS[i], at + 1)) {
				spannable.setSpan(new ImageSpan(context, ICONS[i]), at, at + TOKENS[i].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
