/*
 * Robolectric tests of bookmarks. They cover saving through Util, the free build's upgrade dialog,
 * and the path from home through BookmarkHome and Bookmarks to the reader. They also cover Remove
 * all, which books BookmarkHome enables, a file's note round trip and its deletion, and an adapter
 * given a null group. Each test first calls AppHarness.reset and launches the home screen, so app
 * statics start as on a new install.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.calridex.hadithcollectionpro.adapters.BookmarkExpandableListAdapter;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	private HadithCollectionPro home;

	@Before
	public void setUp() {
		AppHarness.reset();
		home = AppHarness.launch();
	}

	/**
	 * Saves one bookmark per verse, zero-based and without a note, in the given order; bookmark(1,
	 * 0, 2, 0) stores verse 2 before verse 0.
	 */
	static void bookmark(int book, int subBook, int... verses) {
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		for (int verse : verses) {
			Bookmark bookmark = new Bookmark();
			bookmark.setVerse(verse);
			bookmarks.add(bookmark);
		}
		Util.saveBookmarks(book, subBook, bookmarks);
	}

	@Test
	public void bookmarksScreenListsOpensAndRemovesAll() {
		bookmark(1, 0, 2, 0);
		bookmark(1, 1, 1);

		// Free build: the menu item offers the upgrade instead.
		shadowOf(home).clickMenuItem(R.id.menu_bookmarks);
		// In the free build no activity is started, only the upgrade dialog.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		assertEquals(getString(R.string.upgrade_to_pro_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// isPro is a plain static, set directly; reset puts it back to false for the next test.
		Constants.isPro = true;
		shadowOf(home).clickMenuItem(R.id.menu_bookmarks);
		// Robolectric records the started intent without running it, so the next screen is built
		// from that intent.
		ActivityController<BookmarkHome> homeController =
				Robolectric.buildActivity(BookmarkHome.class, shadowOf(home).getNextStartedActivity()).setup();
		BookmarkHome bookmarkHome = homeController.get();
		bookmarkHome.findViewById(R.id.imgSahihBukhari).performClick();
		Intent toBookmarks = shadowOf(bookmarkHome).getNextStartedActivity();
		assertEquals(1, toBookmarks.getIntExtra("bookNo", 0));

		Bookmarks bookmarks = Robolectric.buildActivity(Bookmarks.class, toBookmarks).setup().get();
		ExpandableListView list = bookmarks.findViewById(R.id.list);
		// Two groups, since sub-books 0 and 1 both have bookmarks.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("1 - Revelation", list.getExpandableListAdapter().getGroup(0));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// The first child is verse 2 shown as 3, because rows keep the saved order rather than
		// being sorted.
		assertEquals("3 - A Muslim is the one from whose tongue and hand the Muslims are safe.",
				list.getExpandableListAdapter().getChild(0, 0));
		// Calls the handler directly with a RoboMenuItem that carries the expandAll id.
		bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.expandAll));
		assertTrue(list.isGroupExpanded(1));

		// A row opens the reader on that hadith's own text.
		View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		// "2-2" is the one-based form of sub-book 1, verse 1.
		assertEquals("2-2", row.getTag());
		row.performClick();
		DetailViewPager reader = BrowseTest.openReader(shadowOf(bookmarks).getNextStartedActivity());
		// The pager opens on zero-based hadith 1, taken from the tag.
		assertEquals(1, DetailViewPager.viewPager.getCurrentItem());
		assertEquals("Whoever believes in Allah and the Last Day, let him speak good or keep silent.",
				BrowseTest.text(BrowseTest.page(reader), R.id.txtHadithSecondLanguage));
		assertEquals("Sahih al-Bukhari 20", BrowseTest.text(BrowseTest.page(reader), R.id.txtReference));

		// Remove all empties the list and the files, and BookmarkHome then disables the book.
		bookmarks.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		assertFalse(new File(Util.getBookmarksPath() + "1_0.bkm").exists());
		assertFalse(new File(Util.getBookmarksPath() + "1_1.bkm").exists());
		// Pause and resume so that BookmarkHome checks its books again.
		homeController.pause().resume();
		assertFalse(bookmarkHome.findViewById(R.id.imgSahihBukhari).isEnabled());
	}

	@Test
	public void bookmarkHomeEnablesOnlyBooksWithBookmarks() {
		// Book 12's files start with "1": they must not enable book 1.
		bookmark(12, 0, 0);
		// Built without an intent, since only the enabled state of the images is checked.
		BookmarkHome bookmarkHome = Robolectric.buildActivity(BookmarkHome.class).setup().get();

		ImageView nawawi = bookmarkHome.findViewById(R.id.img40_Hadith_Nawawi);
		ImageView bukhari = bookmarkHome.findViewById(R.id.imgSahihBukhari);
		assertTrue(nawawi.isEnabled());
		assertFalse(bukhari.isEnabled());
		// A disabled book is also dimmed to an image alpha of 50.
		assertEquals(50, bukhari.getImageAlpha());
		assertFalse(bookmarkHome.findViewById(R.id.img40_Hadith_Qudsi).isEnabled());
	}

	@Test
	public void bookmarkFileKeepsNotesAndANullListDeletesIt() {
		Bookmark bookmark = new Bookmark();
		bookmark.setVerse(4);
		bookmark.setNote("see 2-3\nthen 5");
		ArrayList<Bookmark> list = new ArrayList<Bookmark>();
		list.add(bookmark);
		Util.saveBookmarks(1, 0, list);
		ArrayList<Bookmark> read = Util.getBookmarks(1, 0);
		assertEquals(1, read.size());
		assertEquals(4, read.get(0).getVerse());
		assertEquals("see 2-3\nthen 5", read.get(0).getNote());

		// A null list deletes the file and drops the cached "1-0" entry.
		Util.saveBookmarks(1, 0, null);
		assertFalse(new File(Util.getBookmarksPath() + "1_0.bkm").exists());
		assertFalse(Util.BOOKMARKS.containsKey("1-0"));
	}

	@Test
	public void groupsAfterAnEmptySlotStillShow() {
		// Index 1 holds a null name and null rows; it still counts as a group and is hidden with
		// GONE, so later groups keep their positions.
		BookmarkExpandableListAdapter adapter = new BookmarkExpandableListAdapter(home,
				new String[] { "1 - Revelation", null, "3 - Knowledge" }, new String[][] { { "1 - a" }, null, { "2 - b" } });
		assertEquals(3, adapter.getGroupCount());
		assertEquals("3 - Knowledge", adapter.getGroup(2));
		assertEquals(View.GONE, adapter.getGroupView(1, false, null, null).getVisibility());
	}

	private String getString(int id) {
		return AppHarness.app().getString(id);
	}
}
