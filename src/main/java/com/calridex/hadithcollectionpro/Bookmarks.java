/*
 * Builds an expandable list of one collection's bookmarks from Util.getBookmarks, whose keys are
 * "book-subBook". Each group is one sub-book, and its rows take their text from that sub-book's
 * Urdu or English translation. onResume rebuilds the list every time the screen comes back.
 * onClick turns a row's "n-m" tag back into zero-based sub-book and hadith for DetailViewPager.
 * Remove all deletes through Util, sets Util.refreshAdapter and reloads the list.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.adapters.BookmarkExpandableListAdapter;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The bookmarked hadiths of one collection ("bookNo" extra), grouped by sub-book. A row opens the
 * reader at that hadith; the menu expands, collapses or removes them all.
 */
public class Bookmarks extends BaseActivity implements View.OnClickListener {

	/**
	 * Id of the item added in code in onCreateOptionsMenu, matched in onOptionsItemSelected beside
	 * the inflated expand and collapse ids.
	 */
	private final int MENU_REMOVE_ALL = 1;

	private ExpandableListView listView = null;
	private BookmarkExpandableListAdapter adapter;
	/**
	 * Falls back to 1 when the intent carries no "bookNo" extra.
	 */
	private int bookNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks);

		root = findViewById(R.id.root);
		toolbar = getSupportActionBar();
		header = (ImageView) findViewById(R.id.imgLogo);
		txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
		txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
		listView = (ExpandableListView) findViewById(R.id.list);

		bookNo = getIntent().getIntExtra("bookNo", 1);

		txtScreenTitle.setText("Bookmarks");
		txtSubTitle.setText(Util.getBookName(bookNo));
	}

	@Override
	protected void onResume() {
		// As in BookmarkHome, the reader refreshes when a setting changed meanwhile.
		if (Util.changedTranslation || Util.changedTheme) {
			setResult(RESULT_OK);
		}
		super.applyTheme();
		super.onResume();

		// Read again, so bookmarks changed in the reader show on return.
		loadBookmarks();
	}

	/**
	 * One group "n - sub-book" for each sub-book with bookmarks, its rows "verse+1 - text" in the
	 * chosen translation, so each row's tag names sub-book and hadith one-based.
	 */
	private void loadBookmarks() {
		// Keys name the collection and a zero-based sub-book, e.g. "1-0"; the number of sub-books
		// comes from the English names list.
		Hashtable<String, ArrayList<Bookmark>> bookmarksHash = Util.getBookmarks(bookNo);
		String[] subBookNames = Util.loadBooksEnglish(bookNo);

		ArrayList<String> subBooks = new ArrayList<String>();
		ArrayList<String[]> verses = new ArrayList<String[]>();

		for (int subBook = 0; subBook < subBookNames.length; subBook++) {
			ArrayList<Bookmark> bookmarks = bookmarksHash.get(bookNo + "-" + subBook);
			// Sub-books without bookmarks get no group, so a group's position need not equal its
			// sub-book; the "n - " prefix carries the number instead.
			if (bookmarks == null || bookmarks.size() == 0)
				continue;

			String[] translations = PreferenceUtil.getLanguageCode() == Util.URDU
					? Util.loadDataUrdu(bookNo, subBook) : Util.loadDataEnglish(bookNo, subBook);

			String[] rows = new String[bookmarks.size()];
			for (int i = 0; i < rows.length; i++) {
				int verse = bookmarks.get(i).getVerse();
				// A verse beyond the loaded text, or no text at all, gives an empty text instead
				// of an exception; e.g. verse 2 in a two-line file shows "3 - ".
				rows[i] = (verse + 1) + " - " + (translations != null && translations.length > verse ? translations[verse] : "");
			}
			subBooks.add((subBook + 1) + " - " + Util.getSubBookName(bookNo, subBook));
			verses.add(rows);
		}

		// A new adapter is made on each load, so expanded groups collapse after a reload.
		adapter = new BookmarkExpandableListAdapter(this, subBooks.toArray(new String[subBooks.size()]),
				verses.toArray(new String[verses.size()][]));
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txtVerse) {
			// "n-m": sub-book and hadith, one-based.
			String[] parts = ((String) v.getTag()).split("-");

			Intent intent = new Intent(this, DetailViewPager.class);
			intent.putExtra("bookNo", bookNo);
			// Tag "2-2" opens sub-book 1 and hadith 1, both zero-based.
			intent.putExtra("subBook", Integer.parseInt(parts[0].trim()) - 1);
			intent.putExtra("hadith", Integer.parseInt(parts[1].trim()) - 1);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_expandable, menu);
		menu.add(Menu.NONE, MENU_REMOVE_ALL, Menu.NONE, "Remove all");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.expandAll:
				for (int i = 0; i < adapter.getGroupCount(); i++)
					listView.expandGroup(i);
				break;
			case R.id.collapseAll:
				for (int i = 0; i < adapter.getGroupCount(); i++)
					listView.collapseGroup(i);
				break;
			case MENU_REMOVE_ALL:
				Util.removeAllBookmarks(bookNo);
				// Set for other screens to read; this screen reloads itself on the next line.
				Util.refreshAdapter = true;
				loadBookmarks();
				break;
		}
		// Returns true for every item, whether or not it was handled.
		return true;
	}
}
