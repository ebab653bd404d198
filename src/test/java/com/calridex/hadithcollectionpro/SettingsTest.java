/*
 * Covers the settings screens: the Settings preferences for translation, theme, font size and full
 * screen, the separate Themes, Social and FontSettings activities, and About with the feedback
 * mail. Theme changes are checked on the home screen launched in setUp, which stays open and is
 * repainted when a theme is chosen. Drawables are identified by the resource each was created
 * from, and colours through the app's resources.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.ShareOnFacebook;
import com.calridex.hadithcollectionpro.util.Util;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Launched in setUp and kept, so tests can see a theme change reach an already open screen.
	 */
	private HadithCollectionPro home;

	@Before
	public void setUp() {
		AppHarness.reset();
		home = AppHarness.launch();
	}

	/**
	 * Robolectric's shadow remembers which resource id produced the drawable, so backgrounds are
	 * compared by id.
	 */
	private static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Resolved through the app's resources so it can be compared with
	 * TextView.getCurrentTextColor.
	 */
	private static int color(int id) {
		return AppHarness.app().getResources().getColor(id);
	}

	/**
	 * Builds the row view from the adapter and passes the position as both index and id, as a real
	 * tap would.
	 */
	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void settingsScreenChangesTranslationThemeAndFullScreen() {
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(home).getNextStartedActivity()).setup().get();

		// Calling the listener with list value "2" selects Urdu; the summary, the saved language
		// code and the hadith list's second-language text all follow.
		ListPreference translation = (ListPreference) settings.findPreference("translation_preference");
		assertEquals("English", translation.getSummary());
		translation.getOnPreferenceChangeListener().onPreferenceChange(translation, "2");
		assertEquals("Urdu", translation.getSummary());
		assertEquals(Util.URDU, PreferenceUtil.getLanguageCode());
		HadithList list = BrowseTest.openHadithList(1, 0);
		ListView rows = list.findViewById(R.id.lstBooks);
		assertEquals("1 - اعمال کا دارومدار نیتوں پر ہے۔", BrowseTest.text(BrowseTest.row(rows, 0), R.id.txtChapterSecondLanguage));

		// Theme 2 repaints the open home screen; the dark switch its background and text.
		Preference theme = settings.findPreference("theme_preference");
		// The theme dialog's row 2 is Red; choosing it saves theme 2 and the open home's header
		// changes at once.
		theme.getOnPreferenceClickListener().onPreferenceClick(theme);
		AlertDialog themes = ShadowAlertDialog.getLatestAlertDialog();
		clickRow((ListView) themes.findViewById(R.id.list_themes), 2);
		assertEquals(2, PreferenceUtil.getSelectedTheme());
		assertEquals("Red", theme.getSummary());
		assertEquals(R.drawable.header_red, resourceOf(home.findViewById(R.id.imgLogo).getBackground()));

		// With the dark switch on, picking theme 1 gives home the dark background and light text.
		theme.getOnPreferenceClickListener().onPreferenceClick(theme);
		themes = ShadowAlertDialog.getLatestAlertDialog();
		((Switch) themes.findViewById(R.id.compound_btn_dark_theme)).setChecked(true);
		clickRow((ListView) themes.findViewById(R.id.list_themes), 1);
		assertEquals(R.drawable.app_dark_bg, resourceOf(home.findViewById(R.id.root).getBackground()));
		assertEquals(color(R.color.app_light_font), ((TextView) home.findViewById(R.id.txtSahihMuslim)).getCurrentTextColor());

		// Themes above 2 are for the Pro version.
		theme.getOnPreferenceClickListener().onPreferenceClick(theme);
		// In the free build row 5 leaves theme 1 saved and shows the upgrade dialog.
		clickRow((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_themes), 5);
		assertEquals(1, PreferenceUtil.getSelectedTheme());
		assertEquals(AppHarness.app().getString(R.string.upgrade_to_pro_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The share row opens GeneralSettings, whose choice the share dialog reads.
		assertEquals(GeneralSettings.class.getName(),
				settings.findPreference("share_hadith_preference").getIntent().getComponent().getClassName());

		// Switching full screen on sets FLAG_FULLSCREEN on the Settings window straight away, and
		// switching it off clears it.
		SwitchPreference fullScreen = (SwitchPreference) settings.findPreference("toggle_fullscreen");
		fullScreen.getOnPreferenceChangeListener().onPreferenceChange(fullScreen, true);
		assertTrue(PreferenceUtil.getToggleFullScreen());
		assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		fullScreen.getOnPreferenceChangeListener().onPreferenceChange(fullScreen, false);
		assertFalse((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void fontDialogSetStaysOffUntilABarIsTouched() {
		// Built without an intent, since only the font dialog is used.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference font = settings.findPreference("font_size_preference");
		font.getOnPreferenceClickListener().onPreferenceClick(font);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The Set button starts disabled; onStartTrackingTouch on a bar enables it, so an
		// untouched dialog cannot save.
		View set = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(set.isEnabled());

		SeekBar script = dialog.findViewById(R.id.prgBarScriptFont);
		shadowOf(script).getOnSeekBarChangeListener().onStartTrackingTouch(script);
		assertTrue(set.isEnabled());
		// Moving the script bar to 40 updates its label; after Set the script size is 40 and the
		// translation size stays 18.
		script.setProgress(40);
		assertEquals("40", ((TextView) dialog.findViewById(R.id.txtScriptFontSizeValue)).getText().toString());
		set.performClick();
		AppHarness.idle();
		assertEquals(40, PreferenceUtil.getScriptFontSize());
		assertEquals(18, PreferenceUtil.getTranslationFontSize());

		// Sizes are scaled pixels, so 40 becomes 40 times scaledDensity in the reader's Arabic
		// text.
		DetailViewPager reader = BrowseTest.openReader(new Intent(AppHarness.app(), DetailViewPager.class));
		float density = AppHarness.app().getResources().getDisplayMetrics().scaledDensity;
		assertEquals(40 * density, ((TextView) BrowseTest.page(reader).findViewById(R.id.txtHadithArabic)).getTextSize(), 0.01);
	}

	@Test
	public void applyThemeFollowsThemeAndDarkPreferences() {
		// Theme 7 gets the default header, and without dark mode the light background, light title
		// colour and dark font.
		PreferenceUtil.saveSelectedTheme(7);
		home.applyTheme();
		assertEquals(R.drawable.header, resourceOf(home.findViewById(R.id.imgLogo).getBackground()));
		assertEquals(R.drawable.app_light_bg, resourceOf(home.findViewById(R.id.root).getBackground()));
		assertEquals(color(R.color.app_light_title), ((TextView) home.findViewById(R.id.txtScreenTitle)).getCurrentTextColor());
		assertEquals(color(R.color.app_dark_font), ((TextView) home.findViewById(R.id.txtSahihBukhari)).getCurrentTextColor());

		// Theme 5 (black) keeps the title colour it had; dark mode swaps background and text.
		PreferenceUtil.saveSelectedTheme(5);
		// Theme 5 with dark mode gives the dark header, dark background and light font, while the
		// title keeps app_light_title.
		PreferenceUtil.isDarkTheme(true);
		home.applyTheme();
		assertEquals(R.drawable.header_dark, resourceOf(home.findViewById(R.id.imgLogo).getBackground()));
		assertEquals(R.drawable.app_dark_bg, resourceOf(home.findViewById(R.id.root).getBackground()));
		assertEquals(color(R.color.app_light_title), ((TextView) home.findViewById(R.id.txtScreenTitle)).getCurrentTextColor());
		assertEquals(color(R.color.app_light_font), ((TextView) home.findViewById(R.id.txtSahihBukhari)).getCurrentTextColor());
	}

	@Test
	public void themesFontSettingsAndSocialSaveAndFinish() {
		// Themes saves row 4 as the theme, returns RESULT_OK and finishes; the open home shows the
		// indigo header.
		Themes themes = Robolectric.buildActivity(Themes.class).setup().get();
		clickRow((ListView) themes.findViewById(R.id.list_settings), 4);
		assertEquals(4, PreferenceUtil.getSelectedTheme());
		assertTrue(themes.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
		assertEquals(R.drawable.header_indigo, resourceOf(home.findViewById(R.id.imgLogo).getBackground()));

		// Social's one row logs out of Facebook and leaves the theme alone.
		Social social = Robolectric.buildActivity(Social.class).setup().get();
		// Constructing ShareOnFacebook leaves the signed-in preference set, so the logout row has
		// something to undo.
		new ShareOnFacebook(social, 1, () -> { });
		assertTrue(PreferenceUtil.isFacebookSignedIn());
		// Row 0 clears both the stored flag and SimpleFacebook's login, and theme 4 stays saved.
		clickRow((ListView) social.findViewById(R.id.list_settings), 0);
		assertFalse(PreferenceUtil.isFacebookSignedIn());
		assertFalse(SimpleFacebook.getInstance().isLogin());
		assertEquals(4, PreferenceUtil.getSelectedTheme());
		assertTrue(social.isFinishing());

		FontSettings fonts = Robolectric.buildActivity(FontSettings.class).setup().get();
		((SeekBar) fonts.findViewById(R.id.prgBarTranslationFont)).setProgress(24);
		// Save stores the translation bar's value 24 and finishes with RESULT_OK.
		fonts.findViewById(R.id.btnSave).performClick();
		assertEquals(24, PreferenceUtil.getTranslationFontSize());
		assertTrue(fonts.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fonts).getResultCode());
	}

	@Test
	public void aboutShowsVersionAndFeedbackMailsIt() {
		// About shows the app name and the same version string as home.
		shadowOf(home).clickMenuItem(R.id.menu_about);
		About about = Robolectric.buildActivity(About.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Hadith Collection", BrowseTest.text(about, R.id.txtScreenTitle));
		assertEquals("V. 1.0", BrowseTest.text(about, R.id.txtSubTitle));

		// Feedback starts an ACTION_SEND of type message/rfc822 whose subject carries the version.
		shadowOf(home).clickMenuItem(R.id.menu_feedback);
		Intent mail = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Feedback about Hadith Collection - (Version. 1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
