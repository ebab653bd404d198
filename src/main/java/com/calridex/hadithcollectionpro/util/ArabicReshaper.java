package com.calridex.hadithcollectionpro.util;

/**
 * Arabic diacritics, which search strips before matching.
 */
public class ArabicReshaper {

	/**
	 * Tanween, harakat, shadda, sukun, the marks above and below, and the superscript alef.
	 */
	public static final char[] HARAKATE = {
		'\u064B', '\u064C', '\u064D', '\u064E', '\u064F', '\u0650', '\u0651', '\u0652',
		'\u0653', '\u0654', '\u0655', '\u0656', '\u0657', '\u0658', '\u0670'
	};
}
