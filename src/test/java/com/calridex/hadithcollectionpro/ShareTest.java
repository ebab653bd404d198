package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.RadioButton;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.TwitterLogin;
import com.calridex.hadithcollectionpro.util.Util;
import com.google.android.gms.plus.PlusShare;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import twitterstub.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Reference block for book 1, sub-book 0 (what reader() opens); each network's shared text
	 * must end with it or contain it.
	 */
	private static final String REFERENCE = "\nSahih al-Bukhari\n (Revelation)\nSahih al-Bukhari 1\nSahih";
	/** One port for all: twitter4j keeps the sign-in page's address of its first configuration. */
	private static int twitterPort = 0;
	private TwitterServer twitter;

	@Before
	public void setUp() throws Exception {
		AppHarness.reset();
		AppHarness.launch();
		// The first test passes 0 and gets a free port; every later test binds that same port, and
		// the constructor throws if it is taken.
		twitter = new TwitterServer(twitterPort);
		twitterPort = twitter.port();
		// twitter4j reads its endpoint URLs from these system properties, so the app's calls go to
		// the loopback server.
		System.getProperties().putAll(twitter.properties());
	}

	@After
	public void tearDown() {
		// properties() builds the same names on every call, so this removes exactly what setUp
		// added and leaves no server URLs for later tests.
		for (String name : twitter.properties().stringPropertyNames())
			System.clearProperty(name);
		twitter.stop();
	}

	private static DetailViewPager reader() {
		return BrowseTest.openReader(new Intent(AppHarness.app(), DetailViewPager.class).putExtra("bookNo", 1).putExtra("subBook", 0));
	}

	/** The share item, then a network in the share dialog. */
	private static void share(DetailViewPager reader, int network) {
		// The item index picks the network: 0 Facebook, 1 Twitter, 2 Google+, as the tests below
		// use them.
		shadowOf(reader).clickMenuItem(R.id.share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(network);
		AppHarness.idle();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppHarness.idle();
	}

	/** Plays the browser: opens the sign-in page TwitterLogin was given, and follows the redirect. */
	private static Intent browserCallback(Intent toTwitterLogin) throws Exception {
		// The login screen is first shown with the outgoing intent, as the app would show it,
		// before the page is fetched.
		Robolectric.buildActivity(TwitterLogin.class, toTwitterLogin).setup();
		HttpURLConnection page = (HttpURLConnection) new URL(toTwitterLogin.getData().toString()).openConnection();
		// Redirects stay off so the 302's Location, the app callback carrying the request token
		// and verifier, can be read instead of followed.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		return new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
	}

	private static void signInToTwitter(Activity from) throws Exception {
		// The login screen is started asynchronously, once the request-token call has returned, so
		// the test polls for it.
		AppHarness.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		Intent toTwitterLogin = shadowOf(from).getNextStartedActivityForResult().intent;
		TwitterLogin callback = Robolectric.buildActivity(TwitterLogin.class, browserCallback(toTwitterLogin)).setup().get();
		assertEquals("Twitter authentication complete.\nGo back to continue.", BrowseTest.text(callback, R.id.text_twitter_sign_in_success));
		assertEquals(Activity.RESULT_OK, shadowOf(callback).getResultCode());
		// Returning the result to the screen that asked lets it go on to the token exchange, as
		// Android would on coming back.
		shadowOf(from).receiveResult(toTwitterLogin, Activity.RESULT_OK, null);
		// The token exchange runs in the background: the screen goes on before it ends.
		assertFalse(PreferenceUtil.isTwitterSignedIn());
		AppHarness.waitFor(PreferenceUtil::isTwitterSignedIn);
	}

	@Test
	public void facebookPostsAfterLoggingIn() {
		DetailViewPager reader = reader();
		share(reader, 0);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog logIn = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You need to log in to Facebook to use this feature. Log in now?", shadowOf(logIn).getMessage().toString());
		// Accepting the prompt logs in through the stub, which needs no other screen, and the post
		// then goes out at once.
		click(logIn, AlertDialog.BUTTON_POSITIVE);

		assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
		String feed = Util.readFile(new File(AppHarness.app().getFilesDir(), SimpleFacebook.FEED_FILE));
		assertTrue(feed.contains("إِنَّمَا الأَعْمَالُ بِالنِّيَّاتِ" + "\n"));
		assertTrue(feed.contains(REFERENCE));
		// With no choice made in general settings, the post carries the Arabic text but not the
		// translation.
		assertFalse(feed.contains("Actions are judged"));
		// The stub writes each feed property as a "key: value" line, so this is the property
		// holding the store link.
		assertTrue(feed.contains("Hadith Collection: " + AppHarness.app().getString(R.string.app_link_store)));
		assertTrue(PreferenceUtil.isFacebookSignedIn());
	}

	@Test
	public void twitterSignsInThenTweetsThePreviewImage() throws Exception {
		DetailViewPager reader = reader();
		share(reader, 1);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		signInToTwitter(reader);

		assertTrue(PreferenceUtil.isTwitterSignedIn());
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(BrowseTest.text(preview.getWindow().getDecorView(), R.id.questionView).endsWith(REFERENCE));
		click(preview, AlertDialog.BUTTON_POSITIVE);
		// Posting runs off the main thread; the toast is the only sign that it ended.
		AppHarness.waitFor(() -> "Shared on Twitter.".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(1, twitter.tweets().size());
		byte[] image = twitter.tweets().get(0).media;
		// The uploaded media starts with the PNG signature, so the preview was sent as an image.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(image, 4));
	}

	@Test
	public void settingsRowsSignInAndOut() throws Exception {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference facebook = settings.findPreference("sign_out_facebook_preference");
		Preference twitterRow = settings.findPreference("sign_out_twitter_preference");
		assertEquals("Log in", facebook.getTitle());
		assertEquals("Sign in", twitterRow.getTitle());

		facebook.getOnPreferenceClickListener().onPreferenceClick(facebook);
		// The stub logs in without another screen, so the row's title changes at once; logging out
		// asks first.
		assertEquals("Log out", facebook.getTitle());
		facebook.getOnPreferenceClickListener().onPreferenceClick(facebook);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Log in", facebook.getTitle());
		assertFalse(PreferenceUtil.isFacebookSignedIn());

		twitterRow.getOnPreferenceClickListener().onPreferenceClick(twitterRow);
		// From settings, sign-in takes the same browser round trip as from the share dialog.
		signInToTwitter(settings);
		assertEquals("Sign out", twitterRow.getTitle());
		assertTrue(PreferenceUtil.isTwitterSignedIn());

		twitterRow.getOnPreferenceClickListener().onPreferenceClick(twitterRow);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Sign in", twitterRow.getTitle());
		assertFalse(PreferenceUtil.isTwitterSignedIn());
		// Signing out must drop the stored token itself, not only the flag.
		assertFalse(AppHarness.app().getSharedPreferences("TWITTER_PREFS", Context.MODE_PRIVATE).contains("oauth_token"));
	}

	@Test
	public void googlePlusSharesTheTextChosenInGeneralSettings() {
		String arabic = "عَنْ أَبِي هُرَيْرَةَ، قَالَ: " + "إِنَّمَا الأَعْمَالُ بِالنِّيَّاتِ" + "\n" + " (مُتَّفَقٌ عَلَيْهِ)";
		String translation = "Actions are judged by their intentions.\n";
		int[] choices = { R.id.rBtnTranslationOnly, R.id.rBtnBothArabicTranslation, R.id.rBtnArabicOnly };
		// texts[i] is the text expected for choices[i]; for both, Arabic comes first, then the
		// translation.
		String[] texts = { translation + REFERENCE, arabic + "\n" + translation + REFERENCE, arabic + REFERENCE };

		DetailViewPager reader = reader();
		for (int i = 0; i < choices.length; i++) {
			// A new settings screen per choice; checking the button must be enough for the next
			// share to use it.
			GeneralSettings general = Robolectric.buildActivity(GeneralSettings.class).setup().get();
			((RadioButton) general.findViewById(choices[i])).setChecked(true);

			share(reader, 2);
			// Taking the intent off the queue means each pass sees only the intent its own share
			// started.
			Intent plus = shadowOf(reader).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, plus.getAction());
			assertEquals(texts[i], plus.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(AppHarness.app().getString(R.string.app_link_store), plus.getParcelableExtra(PlusShare.EXTRA_CONTENT_URL).toString());
		}
	}
}
