/*
 * Shows a one-row single-choice list and treats a click as a theme choice. The clicked position is
 * mapped to an id from R.array.array_themes_ids and saved through PreferenceUtil, and the screen
 * closes. RESULT_OK is returned only when the id differs from the theme read in onCreate, but
 * Util.RELOAD_DATA and every registered ThemeListener are signalled on any click.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.listeners.ThemeListener;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class Social extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Maps list position to theme id; null until onCreate loads it.
	 */
	private int[] themeIds = null;
	/**
	 * Theme read at creation, compared on click to decide whether to return RESULT_OK.
	 */
	private int selectedTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.getInstance(getApplicationContext());
		setContentView(R.layout.settings);
		Util.getInstance(getApplicationContext());
		root = findViewById(R.id.root);

		// prepare center action bar
		toolbar = getSupportActionBar();
		header = (ImageView) findViewById(R.id.imgLogo);
		txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
		txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		String[] latLongFormatArray = { "Log Out form Facebook" };

		themeIds = getResources().getIntArray(R.array.array_themes_ids);

		ListView listView = (ListView) findViewById(R.id.list_settings);
		// The adapter holds a single row, so position 0 maps to themeIds[0].
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, latLongFormatArray));
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		// update the list to highlight currently selected theme option
		selectedTheme = PreferenceUtil.getSelectedTheme();
		// Checks the row of the stored theme, or row 0 when the id is not in themeIds.
		listView.setItemChecked(getThemePosition(selectedTheme), true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:

				Intent intent5 = new Intent(Util.getContext(), HadithCollectionPro.class);
				intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent5.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent5);
				finish();
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

		if (themeIds != null && themeIds.length > 0) {
			int id = themeIds[position];

			PreferenceUtil.saveSelectedTheme(id);
			// The new id is always saved, but the result is set only if it differs from the theme
			// at creation.
			if (selectedTheme != id) {
				setResult(RESULT_OK);
			}
			// finish() does not end this method, so the flag and listener calls below still run.
			finish();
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

	/**
	 * Linear search for the row of a theme id; returns 0 when not found or when themeIds is empty.
	 */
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

	@Override
	protected void onResume() {

		// The theme is applied through BaseActivity before the base onResume runs.
		super.applyTheme();
		super.onResume();
	}

}
