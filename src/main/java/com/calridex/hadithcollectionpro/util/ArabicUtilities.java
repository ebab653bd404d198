package com.calridex.hadithcollectionpro.util;

import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Typeface and letter shaping for Arabic text.
 */
public class ArabicUtilities {

	private static Typeface face = null;

	/**
	 * The typeface of Arabic text: the system's own, made once.
	 */
	public static Typeface getFace(Context context) {
		if (face == null) {
			face = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		}
		return face;
	}

	/**
	 * Turns Arabic letters into their joined presentation forms, for platforms that do not shape
	 * Arabic themselves. Text that cannot be shaped comes back unchanged.
	 */
	public static String reshapeSentence(String sentence) {
		if (sentence == null) {
			return null;
		}
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(sentence);
		} catch (ArabicShapingException e) {
			return sentence;
		}
	}
}
