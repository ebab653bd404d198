/*
 * Checks what the first launch leaves on disk and in preferences, and that a deleted data file is
 * noticed and restored when a list needs it. The repair test opens HadithList directly, waits for
 * its "Data missing!" dialog, accepts it, then waits for the reloaded rows.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void firstLaunchExtractsDataAndSeedsDailyList() {
		// After the first launch the data files exist in the storage path, Bukhari sub-book 0
		// reads as three Arabic texts, and the daily schedule is seeded with "Faith" and ["1-2",
		// "2-1"].
		AppHarness.launch();

		assertTrue(PreferenceUtil.isDataExtracted());
		assertTrue(new File(PreferenceUtil.getDataStoragePath() + "qudsi_ar_post.qpd").isFile());
		String[] arabic = Util.loadDataArabic(Util.BOOK_BUKHARI, 0);
		assertEquals(3, arabic.length);
		assertTrue(arabic[0].startsWith("إِنَّمَا"));
		assertEquals("Faith", PreferenceUtil.getKeyword());
		assertEquals(Arrays.asList("1-2", "2-1"), Util.DATA);
	}

	@Test
	public void dataMissingRepairRestoresTheFile() {
		AppHarness.launch();
		File missing = new File(PreferenceUtil.getDataStoragePath() + "bukhari_eng.qpd");
		assertTrue(missing.delete());

		// Opening this list needs the deleted file, so loading fails and the missing-data dialog
		// appears.
		Intent intent = new Intent(AppHarness.app(), HadithList.class).putExtra("bookNo", 1).putExtra("subBook", 0);
		HadithList list = Robolectric.buildActivity(HadithList.class, intent).setup().get();
		AppHarness.waitFor(() -> "Data missing!".equals(shadowTitle()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ListView rows = list.findViewById(R.id.lstBooks);
		// Loading after the repair is asynchronous; the wait ends once the first row shows the
		// English text, after which the file exists again and the corruption flag is clear.
		AppHarness.waitFor(() -> rowText(rows).contains("Actions are judged"));
		assertTrue(missing.isFile());
		assertEquals(3, rows.getAdapter().getCount());
		assertFalse(Util.dataCorrupted);
	}

	/**
	 * Returns an empty string while the adapter is unset, so the wait's predicate can poll before
	 * loading finishes instead of throwing.
	 */
	private static String rowText(ListView rows) {
		if (rows.getAdapter() == null)
			return "";
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		return ((android.widget.TextView) row.findViewById(R.id.txtChapterSecondLanguage)).getText().toString();
	}

	/**
	 * Null until an alert dialog exists; String.valueOf turns a null title into "null" rather than
	 * failing.
	 */
	private static String shadowTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
	}
}
