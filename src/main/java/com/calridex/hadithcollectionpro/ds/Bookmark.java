package com.calridex.hadithcollectionpro.ds;

/**
 * One bookmarked hadith of a sub-book: its zero-based position and an optional note.
 */
public class Bookmark {

	private int verse;
	private String note;

	public int getVerse() {
		return verse;
	}

	public void setVerse(int verse) {
		this.verse = verse;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
