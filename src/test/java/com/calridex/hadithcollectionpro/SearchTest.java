/*
 * Drives keyword and reference searches from the Search form through SearchResult, whose
 * expandable list groups hits by book, and on into the reader. setUp launches home and then sets
 * Constants.isPro, so every form opened afterwards takes the paid path.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.calridex.hadithcollectionpro.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private HadithCollectionPro home;

	@Before
	public void setUp() {
		AppHarness.reset();
		home = AppHarness.launch();
		Constants.isPro = true;
	}

	/**
	 * Builds Search from the intent home's search menu item started.
	 */
	private Search openSearch() {
		shadowOf(home).clickMenuItem(R.id.menu_search);
		return Robolectric.buildActivity(Search.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * A valid search finishes the form and passes the query to SearchResult through the started
	 * intent, which is built here.
	 */
	private static SearchResult search(Search form, String keyword) {
		((EditText) form.findViewById(R.id.editSearch)).setText(keyword);
		form.findViewById(R.id.btnSearch).performClick();
		assertTrue(form.isFinishing());
		return results(shadowOf(form).getNextStartedActivity());
	}

	/**
	 * Searching runs in the background; when done the title gains its count, "record" or
	 * "records", so matching "record" covers both.
	 */
	private static SearchResult results(Intent intent) {
		SearchResult result = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
		AppHarness.waitFor(() -> BrowseTest.text(result, R.id.txtScreenTitle).contains("record"));
		return result;
	}

	private static ExpandableListAdapter hits(SearchResult result) {
		return ((ExpandableListView) result.findViewById(R.id.list)).getExpandableListAdapter();
	}

	@Test
	public void keywordSearchListsHitsByBookAndOpensOne() {
		SearchResult result = search(openSearch(), "faith");
		// "faith" gives two hits, one in each of the first two book groups; expand all opens group
		// 1 as well.
		assertEquals("Search Results ( 2 records )", BrowseTest.text(result, R.id.txtScreenTitle));
		ExpandableListAdapter hits = hits(result);
		assertEquals(1, hits.getChildrenCount(0));
		assertEquals(1, hits.getChildrenCount(1));
		result.onOptionsItemSelected(new RoboMenuItem(R.id.expandAll));
		assertTrue(((ExpandableListView) result.findViewById(R.id.list)).isGroupExpanded(1));

		// Typed without diacritics, a keyword finds the Arabic text that has them.
		Search form = openSearch();
		((RadioButton) form.findViewById(R.id.rdArabicMattan)).setChecked(true);
		// Searching the Arabic text with a keyword lacking diacritics finds one hit, in the first
		// group and none in the second.
		result = search(form, "الإيمان");
		hits = hits(result);
		assertEquals(1, hits.getChildrenCount(0));
		assertEquals(0, hits.getChildrenCount(1));

		// Each hit row carries its reference as its tag; tapping it opens the reader at that
		// hadith.
		View row = hits.getChildView(0, 0, true, null, (ExpandableListView) result.findViewById(R.id.list));
		assertEquals("1-2", row.getTag());
		row.performClick();
		DetailViewPager reader = BrowseTest.openReader(shadowOf(result).getNextStartedActivity());
		assertTrue(BrowseTest.text(BrowseTest.page(reader), R.id.txtHadithSecondLanguage).startsWith("Faith has sixty-odd"));
	}

	@Test
	public void referenceNumberDoesNotMatchLongerNumbers() {
		// SearchResult started directly with isRef true, keyword "1", scope 2 and selectedBook 1
		// searches references by exact number, so longer numbers containing 1 do not count.
		Intent intent = new Intent(AppHarness.app(), SearchResult.class).putExtra("selectedBook", 1)
				.putExtra("scope", 2).putExtra("keyword", "1").putExtra("isRef", true);
		SearchResult result = results(intent);
		assertEquals("Search Results ( 1 record )", BrowseTest.text(result, R.id.txtScreenTitle));
		assertTrue(((String) hits(result).getChild(0, 0)).endsWith("(Sahih al-Bukhari 1)"));
	}

	@Test
	public void emptyFieldAsksForAWordAndStays() {
		Search form = openSearch();
		// An empty keyword gets a toast; reference mode has its own prompt, and whitespace counts
		// as empty.
		form.findViewById(R.id.btnSearch).performClick();
		assertEquals("Please enter a search word first", ShadowToast.getTextOfLatestToast());

		((RadioButton) form.findViewById(R.id.rdReference)).setChecked(true);
		((EditText) form.findViewById(R.id.editSearch)).setText("  ");
		form.findViewById(R.id.btnSearch).performClick();
		assertEquals("Please enter a reference number first", ShadowToast.getTextOfLatestToast());
		// After a refused search the form stays open and starts nothing.
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
