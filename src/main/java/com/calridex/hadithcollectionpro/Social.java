/*
 * Shows a one-row single-choice list whose row logs out of Facebook; a click logs out through
 * ShareOnFacebook and the screen closes.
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

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.ShareOnFacebook;
import com.calridex.hadithcollectionpro.util.Util;

public class Social extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Maps list position to theme id; null until onCreate loads it.
	 */
	private int[] themeIds = null;
	/**
	 * Theme read at creation, whose row is checked.
	 */
	private int selectedTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.getInstance(getApplicationContext());
		setContentView(R.layout.settings);
		root = findViewById(R.id.root);

		// prepare center action bar
		toolbar = getSupportActionBar();
		header = (ImageView) findViewById(R.id.imgLogo);
		txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
		txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		String[] rows = { "Log Out form Facebook" };

		themeIds = getResources().getIntArray(R.array.array_themes_ids);

		ListView listView = (ListView) findViewById(R.id.list_settings);
		// The adapter holds a single row, so position 0 maps to themeIds[0].
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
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

				Intent upIntent = new Intent(Util.getContext(), HadithCollectionPro.class);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(upIntent);
				finish();
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

		// The only row logs out of Facebook, as its label says, and the screen closes.
		new ShareOnFacebook(this, Util.FLAG_SIGN_OUT, null);
		finish();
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
