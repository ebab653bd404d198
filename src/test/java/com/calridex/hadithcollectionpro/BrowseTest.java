/*
 * Robolectric tests of browsing: home to BooksList to HadithList, the reader's paging and side
 * menu, the bookmark toggle and HadithList's context menu. The static helpers read the text of
 * views, build activities from the intents that screens start, and wait through AppHarness until
 * the screens have their adapters and pages. BookmarksTest reuses openReader, page and text. The
 * expected strings are the texts the app reads from its data after the first-launch extraction
 * done in setUp.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.calridex.hadithcollectionpro.util.Util;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() {
		AppHarness.reset();
		AppHarness.launch();
	}

	/**
	 * Casts the view with that id to TextView and reads its text as a String.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Asks the adapter for a new row view without a recycled one, so it reflects the current data
	 * and marks.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Waits until HadithList has set its adapter, since the rows may be set after setup returns.
	 */
	static HadithList openHadithList(int bookNo, int subBook) {
		Intent intent = new Intent(AppHarness.app(), HadithList.class).putExtra("bookNo", bookNo).putExtra("subBook", subBook);
		HadithList list = Robolectric.buildActivity(HadithList.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.lstBooks);
		AppHarness.waitFor(() -> rows.getAdapter() != null);
		return list;
	}

	/** The page the reader shows. */
	static View page(DetailViewPager reader) {
		// The adapter returns the fragment for the current item; finishUpdate commits it and idle
		// lets its view be created, so an earlier call may return null.
		int item = DetailViewPager.viewPager.getCurrentItem();
		Fragment fragment = (Fragment) DetailViewPager.adapter.instantiateItem(DetailViewPager.viewPager, item);
		DetailViewPager.adapter.finishUpdate(DetailViewPager.viewPager);
		AppHarness.idle();
		return fragment.getView();
	}

	static DetailViewPager openReader(Intent intent) {
		DetailViewPager reader = Robolectric.buildActivity(DetailViewPager.class, intent).setup().get();
		// Waits for both the pager's adapter and a page view, since either may appear after setup
		// returns.
		AppHarness.waitFor(() -> DetailViewPager.viewPager.getAdapter() != null && page(reader) != null);
		return reader;
	}

	@Test
	public void homeOpensBooksListThenHadithList() {
		HadithCollectionPro home = Robolectric.buildActivity(HadithCollectionPro.class).setup().get();
		home.findViewById(R.id.imgSahihBukhari).performClick();
		Intent toBooks = shadowOf(home).getNextStartedActivity();
		assertEquals(1, toBooks.getIntExtra("bookNo", 0));

		BooksList books = Robolectric.buildActivity(BooksList.class, toBooks).setup().get();
		assertEquals("Sahih al-Bukhari", text(books, R.id.txtScreenTitle));
		ListView subBooks = books.findViewById(R.id.lstBooks);
		assertEquals(2, subBooks.getAdapter().getCount());
		assertEquals("2 - Belief", text(row(subBooks, 1), R.id.txtChapterSecondLanguage));
		// Position 1 is the second sub-book, sent on as zero-based subBook 1.
		subBooks.performItemClick(row(subBooks, 1), 1, 1);
		Intent toHadiths = shadowOf(books).getNextStartedActivity();
		assertEquals(1, toHadiths.getIntExtra("subBook", -1));

		HadithList list = Robolectric.buildActivity(HadithList.class, toHadiths).setup().get();
		ListView hadiths = list.findViewById(R.id.lstBooks);
		AppHarness.waitFor(() -> hadiths.getAdapter() != null);
		assertEquals("Belief", text(list, R.id.txtSubTitle));
		assertEquals(2, hadiths.getAdapter().getCount());
		View first = row(hadiths, 0);
		// Row text starts with the one-based number and " - ".
		assertTrue(text(first, R.id.txtChapterArabic).startsWith("1 - لاَ يُؤْمِنُ"));
		assertTrue(text(first, R.id.txtChapterSecondLanguage).startsWith("1 - None of you has true faith"));
	}

	@Test
	public void readerPagesSideMenuAndBookmarkToggle() {
		HadithList list = openHadithList(1, 0);
		ListView hadiths = list.findViewById(R.id.lstBooks);
		hadiths.performItemClick(row(hadiths, 1), 1, 1);
		// HadithList starts the reader for a result, so the intent is taken from
		// getNextStartedActivityForResult.
		DetailViewPager reader = openReader(shadowOf(list).getNextStartedActivityForResult().intent);

		// Clicking row 1 opens the pager on item 1.
		assertEquals(1, DetailViewPager.viewPager.getCurrentItem());
		assertTrue(text(page(reader), R.id.txtHadithSecondLanguage).startsWith("Faith has sixty-odd branches"));
		assertEquals("Sahih al-Bukhari 8", text(page(reader), R.id.txtReference));

		DetailViewPager.viewPager.setCurrentItem(2);
		assertEquals("Sahih al-Bukhari 12", text(page(reader), R.id.txtReference));
		assertEquals("Sahih", text(page(reader), R.id.txtGrade));
		// Util.hadithPosition follows the pager's current item.
		assertEquals(2, Util.hadithPosition);

		// Runs queued layout and page work before any touch events are sent to the menu.
		AppHarness.idle();
		// A swipe to the right opens the side menu with this sub-book's hadiths.
		SlidingMenu menu = reader.findViewById(R.id.slidingmenulayout);
		View menuFrame = reader.findViewById(R.id.menu_frame);
		assertEquals(View.INVISIBLE, menuFrame.getVisibility());
		// A drag from x 5 to x 300 across the layout opens the menu.
		swipe(menu, 5, 300);
		assertEquals(View.VISIBLE, menuFrame.getVisibility());
		ListFragment side = (ListFragment) reader.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		ListView sideRows = side.getListView();
		assertEquals(3, sideRows.getAdapter().getCount());
		assertTrue(text(row(sideRows, 0), R.id.txtChapterSecondLanguage).startsWith("1 - Actions are judged"));
		sideRows.performItemClick(row(sideRows, 0), 0, 0);
		// Tapping side row 0 moves the pager to item 0 and closes the menu again.
		assertEquals(0, DetailViewPager.viewPager.getCurrentItem());
		assertEquals(View.INVISIBLE, menuFrame.getVisibility());

		// The bookmark toggle saves the hadith shown.
		ToggleButton toggle = page(reader).findViewById(R.id.toggleBtnBookmark);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		File saved = new File(Util.getBookmarksPath() + "1_0.bkm");
		// The bookmark is written as the verse, a dash and its note; verse 0 with no note gives
		// "0-\n".
		assertEquals("0-\n", Util.readFile(saved));
		assertTrue(Util.isBookmark(0, Util.getBookmarks(1, 0)));
	}

	/**
	 * Sends a down event, two moves and an up event 10 ms apart with almost the same y, so the
	 * view sees one horizontal drag.
	 */
	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 102, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, 104, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, toX, 104, 0));
	}

	@Test
	public void contextMenuAddsThenRemovesBookmark() {
		HadithList list = openHadithList(1, 1);
		ListView hadiths = list.findViewById(R.id.lstBooks);

		// The menu has one item, add or remove, depending on whether the row is already
		// bookmarked.
		ContextMenuBuilder menu = contextMenu(list, hadiths, 1);
		assertEquals(1, menu.size());
		MenuItem add = menu.getItem(0);
		assertEquals("Add bookmark", add.getTitle().toString());
		list.onContextItemSelected(add);
		File saved = new File(Util.getBookmarksPath() + "1_1.bkm");
		assertEquals("1-\n", Util.readFile(saved));
		// A bookmarked row shows its translation in this colour.
		assertEquals(android.graphics.Color.parseColor("#95341d"),
				((TextView) row(hadiths, 1).findViewById(R.id.txtChapterSecondLanguage)).getCurrentTextColor());

		menu = contextMenu(list, hadiths, 1);
		assertEquals(1, menu.size());
		assertEquals("Remove bookmark", menu.getItem(0).getTitle().toString());
		list.onContextItemSelected(menu.getItem(0));
		// Removing the last bookmark deletes the file rather than leaving it empty.
		assertFalse(saved.exists());
		assertEquals("Add bookmark", contextMenu(list, hadiths, 1).getItem(0).getTitle().toString());
	}

	/**
	 * Builds the context menu for the row at that position, and passes the position as the id as
	 * well.
	 */
	private static ContextMenuBuilder contextMenu(HadithList list, ListView hadiths, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, hadiths, new AdapterView.AdapterContextMenuInfo(row(hadiths, position), position, position));
		return menu;
	}
}
