/*
 * Shows the app's preference screen, loading one of two preference XML files by platform level and
 * filling summaries and checked states from PreferenceUtil. Listeners write changes back through
 * PreferenceUtil. Changes that matter to other screens call setResult(RESULT_OK), raise static
 * flags on Util (changedTranslation, changedTheme, RELOAD_DATA) and notify Util.THEME_LISTENERS.
 * The font size and theme pickers are built on demand as AlertDialogs, and both are held in the
 * one fontSizeDialog field that their listeners use. The Facebook and Twitter rows switch between
 * sign-in and sign-out through ShareOnFacebook and ShareOnTwitter, whose LaunchListener callbacks
 * retitle the rows. onResume re-syncs the titles and the fullscreen flag, and onActivityResult
 * hands results to SimpleFacebook and completes a pending Twitter sign-in.
 */
package com.calridex.hadithcollectionpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.listeners.LaunchListener;
import com.calridex.hadithcollectionpro.listeners.ThemeListener;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.ShareOnFacebook;
import com.calridex.hadithcollectionpro.util.ShareOnTwitter;
import com.calridex.hadithcollectionpro.util.Util;
import com.sromku.simple.fb.SimpleFacebook;

public class Settings extends PreferenceActivity {

	private Context context;
	/**
	 * Holds whichever dialog was opened last, font size or theme; the seek bar, list and button
	 * listeners reach the open dialog only through this field, which is assigned before show().
	 */
	private AlertDialog fontSizeDialog = null;
	/**
	 * Theme ids loaded from R.array.array_int_themes_ids each time the theme dialog opens; list
	 * row i stands for themeIds[i].
	 */
	int[] themeIds;
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Retitled by updateLoginStatus on every resume and by the sign-in and sign-out callbacks.
	 */
	private Preference sign_out_facebook_preference;
	private Preference sign_out_twitter_preference;
	/**
	 * Only one of these two fields is set, chosen by platform level in onCreate; the other stays
	 * null.
	 */
	private SwitchPreference switch_toggle_fullscreen;
	private CheckBoxPreference checkBox_toggle_fullscreen;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the upgrade prompt.
	 */
	protected final int DIALOG_UPGRADE = 1;
	/**
	 * True only when running below Ice Cream Sandwich; it makes the theme dialog treat its
	 * dark-theme control as a CheckBox instead of a Switch.
	 */
	private boolean isHoneyComb = false;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for Util setup and for the theme list adapter.
		context = getApplicationContext();
		Util.getInstance(context);
		// Kept so onActivityResult can forward results to the Facebook library.
		mSimpleFacebook = SimpleFacebook.getInstance(this);

		// From Ice Cream Sandwich on, the screen uses a SwitchPreference keyed toggle_fullscreen;
		// older platforms load preferences_small with a CheckBoxPreference under a different key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			addPreferencesFromResource(R.xml.preferences);
			switch_toggle_fullscreen = (SwitchPreference) findPreference("toggle_fullscreen");
		} else {
			addPreferencesFromResource(R.xml.preferences_small);
			checkBox_toggle_fullscreen = (CheckBoxPreference) findPreference("checkBox_toggle_fullscreen");
			isHoneyComb = true;
		}

		final ListPreference translation_preference = (ListPreference) findPreference("translation_preference");
		final Preference theme_preference = findPreference("theme_preference");
		Preference font_size_preference = findPreference("font_size_preference");
		sign_out_facebook_preference = findPreference("sign_out_facebook_preference");
		sign_out_twitter_preference = findPreference("sign_out_twitter_preference");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			switch_toggle_fullscreen.setChecked(PreferenceUtil.getToggleFullScreen());
		} else {
			checkBox_toggle_fullscreen.setChecked(PreferenceUtil.getToggleFullScreen());
		}
		// Set the initial value for the screen
		try {
			// The stored language code is 1-based and the list index 0-based, so code 3 selects
			// entry 2; if setting the index throws, the first entry is used instead.
			translation_preference.setValueIndex(PreferenceUtil.getLanguageCode() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			translation_preference.setValueIndex(0);
		}
		translation_preference.setSummary(translation_preference.getEntry().toString());
		// For stored sizes 30 and 18 the summary reads "Script: 30    Translation: 18".
		font_size_preference.setSummary("Script: " + PreferenceUtil.getScriptFontSize() + "    Translation: " + PreferenceUtil.getTranslationFontSize());
		// The stored theme id is used directly as an index into the theme names array.
		theme_preference.setSummary("" + getResources().getStringArray(R.array.array_themes)[PreferenceUtil.getSelectedTheme()]);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			switch_toggle_fullscreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {

					boolean enabled = Boolean.parseBoolean(newValue.toString());

					// The window flag is flipped from the stored setting, not from newValue:
					// stored true clears FLAG_FULLSCREEN and stored false sets it, then newValue
					// is saved; returning true lets the preference keep its new checked state.
					if (PreferenceUtil.getToggleFullScreen()) {
						Settings.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						PreferenceUtil.setToggleFullScreen(enabled);
					} else {
						Settings.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						PreferenceUtil.setToggleFullScreen(enabled);
					}
					return true;
				}
			});
		} else {
			checkBox_toggle_fullscreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {

					// Same flip-then-save logic as the switch listener, for the checkbox shown on
					// older platforms.
					boolean enabled = Boolean.parseBoolean(newValue.toString());

					if (PreferenceUtil.getToggleFullScreen()) {
						Settings.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						PreferenceUtil.setToggleFullScreen(enabled);
					} else {
						Settings.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						PreferenceUtil.setToggleFullScreen(enabled);
					}
					return true;
				}
			});
		}

		translation_preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String textValue = newValue.toString();
				// findIndexOfValue maps the chosen value back to its row, and index + 1 keeps the
				// stored code 1-based, so row 0 is saved as 1.
				int index = translation_preference.findIndexOfValue(textValue);

				preference.setSummary(translation_preference.getEntries()[index]);
				PreferenceUtil.saveLanguageCode(index + 1);
				// The flag and RESULT_OK tell the launching screen that the translation changed.
				Util.changedTranslation = true;
				setResult(RESULT_OK);
				return true;
			}
		});

		font_size_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				AlertDialog.Builder fontSizeDialogBuilder = new AlertDialog.Builder(Settings.this);
				fontSizeDialogBuilder.setIcon(android.R.drawable.ic_menu_edit);
				fontSizeDialogBuilder.setTitle("Font size");

				// Build the layout and controls
				LayoutInflater inflater = getLayoutInflater();
				// The layout supplies two seek bars and two value labels, one pair for script and
				// one for translation.
				View fontSizeDialogLayout = inflater.inflate(R.layout.dialog_font_settings, null);
				fontSizeDialogBuilder.setView(fontSizeDialogLayout);

				final TextView txtScriptFontValue = (TextView) fontSizeDialogLayout.findViewById(R.id.txtScriptFontSizeValue);
				final TextView txtTranslationFontValue = (TextView) fontSizeDialogLayout.findViewById(R.id.txtTranslationFontSizeValue);
				final SeekBar prgScript = (SeekBar) fontSizeDialogLayout.findViewById(R.id.prgBarScriptFont);
				final SeekBar prgTranslation = (SeekBar) fontSizeDialogLayout.findViewById(R.id.prgBarTranslationFont);

				int scriptFont = PreferenceUtil.getScriptFontSize();
				int transFont = PreferenceUtil.getTranslationFontSize();

				// Populate controls
				txtScriptFontValue.setText("" + scriptFont);
				txtTranslationFontValue.setText("" + transFont);
				// Progress is the font size itself, so the bars start at the stored sizes and are
				// saved unchanged.
				prgScript.setProgress(scriptFont);
				prgTranslation.setProgress(transFont);

				// add progress bar listeners
				prgScript.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

						// The first touch on either bar enables Set; this relies on fontSizeDialog
						// already holding this dialog.
						fontSizeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						// The label follows the bar live; nothing is saved until Set is pressed.
						txtScriptFontValue.setText("" + progress);
					}
				});

				prgTranslation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

						fontSizeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						txtTranslationFontValue.setText("" + progress);
					}
				});

				fontSizeDialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// Both sizes are saved from the bars' progress, even if only one bar
						// moved.
						PreferenceUtil.saveScriptFontSize(prgScript.getProgress());
						PreferenceUtil.saveTranslationFontSize(prgTranslation.getProgress());
						setResult(RESULT_OK);
					}
				});

				fontSizeDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// do nothing
					}
				});

				fontSizeDialog = fontSizeDialogBuilder.create();
				fontSizeDialog.show();
				// Set starts disabled so an untouched dialog cannot save; this must come after
				// show(), since the dialog's buttons exist only once it is shown.
				fontSizeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

				return true;
			}
		});

		theme_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreferenceClick(Preference preference) {

				AlertDialog.Builder themeDialogBuilder = new AlertDialog.Builder(Settings.this);
				themeDialogBuilder.setIcon(android.R.drawable.ic_menu_edit);
				themeDialogBuilder.setTitle("Select Theme");

				// Build the layout and controls
				LayoutInflater inflater = getLayoutInflater();
				View themesDialogLayout = inflater.inflate(R.layout.dialog_themes, null);
				themeDialogBuilder.setView(themesDialogLayout);

				final ListView listView = (ListView) themesDialogLayout.findViewById(R.id.list_themes);
				String[] themesArray = getResources().getStringArray(R.array.array_themes);
				ListAdapter listAdapter = new ArrayAdapter<String>(context, R.layout.list_item, themesArray);

				// The same view id is cast to CheckBox on older platforms and to Switch otherwise,
				// so the cast works only if the loaded layout holds the matching widget type.
				if (isHoneyComb) {
					CheckBox checkBox_dark_theme = (CheckBox) themesDialogLayout.findViewById(R.id.compound_btn_dark_theme);
					checkBox_dark_theme.setVisibility(View.VISIBLE);
					checkBox_dark_theme.setChecked(PreferenceUtil.isDarkTheme());
					checkBox_dark_theme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

							// The dark-theme choice is saved at once, apart from the theme list
							// and the Set button.
							PreferenceUtil.isDarkTheme(isChecked);
							setResult(RESULT_OK);
						}
					});
				} else {
					Switch switch_dark_theme = (Switch) themesDialogLayout.findViewById(R.id.compound_btn_dark_theme);
					switch_dark_theme.setVisibility(View.VISIBLE);
					switch_dark_theme.setChecked(PreferenceUtil.isDarkTheme());
					switch_dark_theme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

							PreferenceUtil.isDarkTheme(isChecked);
							setResult(RESULT_OK);
						}
					});
				}
				listView.setAdapter(listAdapter);
				listView.setItemsCanFocus(true);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

						// themeIds is filled further below, after this listener is registered but
						// before the dialog is shown, so it is set by the time a row can be
						// clicked.
						if (themeIds != null && themeIds.length > 0) {
							int id = themeIds[position];
							// themes above id 2 are only available in the pro version
							if (!Constants.isPro && id > 2) {
								showDialog(DIALOG_UPGRADE);
							} else {
								// After saving, the summary is refreshed and fontSizeDialog, which
								// holds the theme dialog here, is dismissed.
								PreferenceUtil.saveSelectedTheme(id);
								Util.changedTheme = true;
								setResult(RESULT_OK);
								theme_preference.setSummary("" + getResources().getStringArray(R.array.array_themes)[PreferenceUtil.getSelectedTheme()]);
								fontSizeDialog.dismiss();

								// Every non-null registered ThemeListener is told of the change,
								// and RELOAD_DATA is raised for other screens.
								Util.RELOAD_DATA = true;
								if (Util.THEME_LISTENERS != null && Util.THEME_LISTENERS.size() > 0) {
									for (ThemeListener themeListener : Util.THEME_LISTENERS) {
										if (themeListener != null) {
											themeListener.themeChanged();
										}
									}
								}
							}
						}
					}
				});

				themeIds = getResources().getIntArray(R.array.array_int_themes_ids);
				int selectedTheme = PreferenceUtil.getSelectedTheme();
				// Pre-checks the row whose id equals the stored theme, or row 0 when no id
				// matches.
				listView.setItemChecked(getThemePosition(selectedTheme), true);

				themeDialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						// Set only closes the dialog, since a theme is saved as soon as its row is
						// clicked.
						fontSizeDialog.dismiss();
					}
				});

				fontSizeDialog = themeDialogBuilder.create();
				fontSizeDialog.show();
				return true;
			}

			// Linear search for the row of a theme id, returning 0 when the id is absent or the
			// array is empty; with ids {0, 1, 3}, theme 3 gives row 2.
			private int getThemePosition(int selectedTheme) {

				if (themeIds != null && themeIds.length > 0) {
					for (int i = 0; i < themeIds.length; i++) {
						if (selectedTheme == themeIds[i]) {
							return i;
						}
					}
				}
				return 0;
			}
		});

		sign_out_facebook_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// When signed in, a confirm dialog leads to sign-out (mode 0); otherwise sign-in
				// (mode 1) starts only if the network is available, and an offline click does
				// nothing.
				if (PreferenceUtil.isFacebookSignedIn()) {
					AlertDialog.Builder signOutDialog = new AlertDialog.Builder(Settings.this);
					signOutDialog.setTitle("Log out!");
					signOutDialog.setIcon(R.drawable.ic_facebook);
					signOutDialog.setMessage("Facebook sharing will not be available, log out anyway?");
					signOutDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// 0 = sign out
							new ShareOnFacebook(Settings.this, Util.FLAG_SIGN_OUT, new LaunchListener() {

								@Override
								public void launch() {

									sign_out_facebook_preference.setTitle("Log in");
								}
							});
						}
					});
					signOutDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// do nothing
						}
					});
					signOutDialog.show();

				} else if (Util.isNetworkAvailable()) {
					// 1 = sign in
					new ShareOnFacebook(Settings.this, Util.FLAG_SIGN_IN, new LaunchListener() {

						@Override
						public void launch() {

							sign_out_facebook_preference.setTitle("Log out");
						}
					});
				}
				return true;
			}
		});

		sign_out_twitter_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Same sign-in and sign-out flow as Facebook, with a null callback URI since none
				// is known yet.
				if (PreferenceUtil.isTwitterSignedIn()) {
					AlertDialog.Builder signOutDialog = new AlertDialog.Builder(Settings.this);
					signOutDialog.setTitle("Sign out!");
					signOutDialog.setIcon(R.drawable.ic_twitter);
					signOutDialog.setMessage("Twitter sharing will not be available, sign out anyway?");
					signOutDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// 0 = sign out
							new ShareOnTwitter(Settings.this, Util.FLAG_SIGN_OUT, null, new LaunchListener() {

								@Override
								public void launch() {

									sign_out_twitter_preference.setTitle("Sign in");
								}
							});

						}
					});
					signOutDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// do nothing
						}
					});
					signOutDialog.show();

				} else if (Util.isNetworkAvailable()) {
					// 1 = sign in
					new ShareOnTwitter(Settings.this, Util.FLAG_SIGN_IN, null, new LaunchListener() {

						@Override
						public void launch() {

							sign_out_twitter_preference.setTitle("Sign out");
						}
					});
				}
				return true;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// CLEAR_TOP with SINGLE_TOP brings an existing HadithCollectionPro to the front, drops
			// activities above it, and this screen then finishes.
			case android.R.id.home:

				Intent upIntent = new Intent(Util.getContext(), HadithCollectionPro.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(upIntent);
				finish();
				break;

			default:
				break;
		}
		// Every item counts as handled, including ones that do nothing.
		return true;
	}

	@Override
	protected void onResume() {

		// Reapplies the stored fullscreen setting each time the screen comes to the front, then
		// refreshes the sign-in titles.
		if (PreferenceUtil.getToggleFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		updateLoginStatus();
		super.onResume();
	}

	private void updateLoginStatus() {

		// Titles are only touched when both rows were found in the loaded preference XML.
		if (sign_out_facebook_preference != null && sign_out_twitter_preference != null) {
			if (PreferenceUtil.isFacebookSignedIn()) {
				sign_out_facebook_preference.setTitle("Log out");
			} else {
				sign_out_facebook_preference.setTitle("Log in");
			}
			if (PreferenceUtil.isTwitterSignedIn()) {
				sign_out_twitter_preference.setTitle("Sign out");
			} else {
				sign_out_twitter_preference.setTitle("Sign in");
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// for facebook
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		// for twitter
		if (Util.twitterSignInPending) {
			if (Util.twitterCallBackUri != null) {
				String callBackUrl = Util.twitterCallBackUri.toString();

				if (callBackUrl.startsWith(Util.TWITTER_CALLBACK_URL)) {
					new ShareOnTwitter(Settings.this, Util.FLAG_SIGN_IN, Util.twitterCallBackUri, new LaunchListener() {

						@Override
						public void launch() {

							sign_out_twitter_preference.setTitle("Sign out");
						}
					});
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialog; both buttons call removeDialog, so the cached instance is discarded and
		// the next showDialog builds it again.
		switch (id) {
		case DIALOG_UPGRADE:
			return new AlertDialog.Builder(this)//
					.setIcon(R.drawable.ic_launcher)//
					.setTitle(R.string.app_name)//
					.setMessage(R.string.upgrade_to_pro_version)//
					.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton)

						{
							removeDialog(DIALOG_UPGRADE);

							// Opens this app's store page through ACTION_VIEW.
							Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calridex.hadithcollectionpro"));
							startActivity(updateIntent);
						}
					})//
					.setNegativeButton("Later", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							removeDialog(DIALOG_UPGRADE);
						}
					})
					.create();
		}
		// Any other id yields no dialog.
		return null;
	}

}
