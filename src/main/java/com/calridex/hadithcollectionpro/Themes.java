/*
 * Shows a single-choice list of theme names and saves the one the user taps. onCreate fills the
 * list from two resource arrays that must line up by index, one for labels and one for theme IDs.
 * It then checks the row of the theme stored in PreferenceUtil. onItemClick maps the tapped row to
 * its ID and saves it. It sets RESULT_OK only when the theme changed, finishes, raises
 * Util.RELOAD_DATA and calls every registered ThemeListener. onResume applies the theme before the
 * base resume runs.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.listeners.ThemeListener;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class Themes extends BaseActivity implements OnItemClickListener
{
	// ///////////////////////////////////////////////////////////////////////
	// Members
	// ///////////////////////////////////////////////////////////////////////
	private int selectedTheme;	
	/**
	 * Theme IDs from array_themes_ids, parallel to the labels in array_themes: row N of the list
	 * stands for themeIds[N].
	 */
	private int[] themeIds = null;
	// ///////////////////////////////////////////////////////////////////////
	// Overrides
	// ///////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Util.getInstance(getApplicationContext());
		setContentView(R.layout.settings);
		
		// These inherited view fields are set in onCreate, so they are already assigned when
		// onResume later calls super.applyTheme().
		this.root = findViewById(R.id.root);
		this.toolbar = super.getSupportActionBar();
		this.header = (ImageView) findViewById(R.id.imgLogo);
		this.txtScreenTitle = (TextView)findViewById(R.id.txtScreenTitle);
		this.txtSubTitle = (TextView)findViewById(R.id.txtSubTitle);		
		
		String[] themeNames = getResources().getStringArray(R.array.array_themes);
		themeIds = getResources().getIntArray(R.array.array_themes_ids);
		ListView listview = (ListView)findViewById(R.id.list_settings);
		ArrayAdapter<String> adp =
				   new ArrayAdapter<String>(
				   this,
				   android.R.layout.simple_list_item_single_choice,
				   themeNames);
		listview.setAdapter(adp);
		listview.setItemsCanFocus(true);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(this);
		
		selectedTheme = PreferenceUtil.getSelectedTheme();
		// A stored theme ID that is not in themeIds maps to position 0, so the first row is
		// checked instead of none.
		listview.setItemChecked(this.getThemePosition(selectedTheme), true);
	}
	
	// ///////////////////////////////////////////////////////////////////////
	// Event Handlers
	// ///////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// No options menu is shown on this screen.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			// Respond to the action bar's Up/Home button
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) 
	{
		// Get the index of the selected theme ID.
		if (themeIds != null && themeIds.length > 0)
		{
			// The list position indexes themeIds directly, so the label array must not be longer
			// than the ID array, or a tap on an extra row throws ArrayIndexOutOfBoundsException.
			int id = themeIds[position];
			// Save the theme selected by the user.
			PreferenceUtil.saveSelectedTheme(id);			
			// IF the theme selected by the user is different from what is saved.
			if(selectedTheme != id)
				setResult(RESULT_OK);				
			// Finish this activity.			
			finish();
			// finish() only schedules closing, so these lines still run in the same call: the
			// reload flag is set and listeners are told even when the same theme was picked again.
			Util.RELOAD_DATA = true;
			if (Util.THEME_LISTENERS != null && Util.THEME_LISTENERS.size() > 0)
			{
				for (ThemeListener listener : Util.THEME_LISTENERS) 
				{
					// Null entries in the shared listener list are skipped rather than failing the
					// loop.
					if (listener != null)
						listener.themeChanged();
				}
			}
		}
	}
	
	/**
	 * @param themeId
	 * @return the position of the given theme ID.
	 */
	private int getThemePosition(int themeId)
	{
		// Get the index of the selected theme ID.
		if (themeIds != null && themeIds.length > 0)
		{
			for (int counter = 0; counter < themeIds.length; counter++) 
			{
				if (themeId == themeIds[counter])
					return counter;
			}
		}
		// Reached when themeIds is null, empty or lacks themeId, so the caller always gets a
		// usable row index.
		return 0;
	}

	@Override
	protected void onResume()
	{
		// Apply theme.
		super.applyTheme();
		// The theme is applied before the base class resumes, so the screen is styled by the time
		// it becomes visible.
		super.onResume();
	}
}
