/*
 * Checks the home screen's labels and how the stored launch counter decides when the other-apps
 * promotion appears and when back asks for a rating. Each AppHarness.launch counts as one launch
 * here, so the second test depends on the order of its launches.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		AppHarness.reset();
	}

	@Test
	public void launcherShowsTheThirteenCollections() {
		HadithCollectionPro home = AppHarness.launch();

		// The version appears as "V. 1.0", the same string the About screen shows.
		assertEquals("V. 1.0", ((TextView) home.findViewById(R.id.txtSubTitle)).getText().toString());
		assertEquals("Sahih al-Bukhari", ((TextView) home.findViewById(R.id.txtSahihBukhari)).getText().toString());
		assertEquals("40 Hadith Qudsi", ((TextView) home.findViewById(R.id.txt40_Hadith_Qudsi)).getText().toString());
		assertTrue(home.findViewById(R.id.imgMuwatta).isClickable());
	}

	@Test
	public void launchCountGatesPromotionAndRateDialog() {
		// Launches 1 to 3: no promotion, and back leaves.
		for (int launch = 1; launch <= 3; launch++) {
			// On these early launches back finishes home at once, with no rating prompt.
			HadithCollectionPro home = AppHarness.launch();
			assertEquals(View.GONE, home.findViewById(R.id.otherApps).getVisibility());
			home.onBackPressed();
			assertTrue(home.isFinishing());
		}

		// Launch 4: the promotion shows, and a tap opens its store page and hides it.
		HadithCollectionPro home = AppHarness.launch();
		// On the fourth launch the promotion is visible; tapping it starts a view intent for the
		// store page and hides the view.
		View promotion = home.findViewById(R.id.otherApps);
		assertEquals(View.VISIBLE, promotion.getVisibility());
		promotion.performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(View.GONE, promotion.getVisibility());

		// Back asks for a rating; "later" leaves and keeps asking.
		home.onBackPressed();
		// From this launch on, back shows the rate dialog while getShowRate is true.
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// Neutral is "later": home finishes but getShowRate stays true, so the next back asks
		// again.
		rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppHarness.idle();
		assertTrue(home.isFinishing());
		assertTrue(PreferenceUtil.getShowRate());

		// "Never ask again": from then on back just leaves.
		home = AppHarness.launch();
		home.onBackPressed();
		// Negative clears getShowRate.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHarness.idle();
		assertFalse(PreferenceUtil.getShowRate());
		home = AppHarness.launch();
		// Keeping the latest dialog lets the test show that back on this launch opens no new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		// The counter stops at 20, and the promotion with it.
		PreferenceUtil.launchCounter(19);
		assertEquals(View.VISIBLE, AppHarness.launch().findViewById(R.id.otherApps).getVisibility());
		assertEquals(View.GONE, AppHarness.launch().findViewById(R.id.otherApps).getVisibility());
		assertEquals(20, PreferenceUtil.launchCounter());
	}
}
