/*
 * Shows a single-choice list of translation languages and saves the one the user taps. Labels and
 * numeric codes are two parallel arrays built in onCreate, and the row matching the stored code is
 * pre-checked. A tap saves the code and sets Util.changedTranslation. It sets RESULT_OK only when
 * the code differs from the one read at start, then finishes. The Up button returns to
 * HadithCollectionPro and clears the activities above it.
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

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class Translation extends BaseActivity implements OnItemClickListener
{
	// ///////////////////////////////////////////////////////////////////////
	// Members
	// ///////////////////////////////////////////////////////////////////////
	private int selectedTranslation;	
	/**
	 * Codes stored in preferences for each label, in label order: English 1, Urdu 2.
	 */
	int[] languageIds = null;
	// ///////////////////////////////////////////////////////////////////////
	// Overrides
	// ///////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title is set before the layout is inflated; the views found below come from the
		// shared settings layout.
		setTitle("Translation");
		setContentView(R.layout.settings);
		Util.getInstance(getApplicationContext());
		
		this.root = findViewById(R.id.root);
		this.toolbar = super.getSupportActionBar();		
		
		this.header = (ImageView) findViewById(R.id.imgLogo);
		this.txtScreenTitle = (TextView)findViewById(R.id.txtScreenTitle);
		this.txtSubTitle = (TextView)findViewById(R.id.txtSubTitle);
		
		String[] languages = new String[] { "English", "Urdu" };
		languageIds = new int[] { Util.ENGLISH, Util.URDU };
		ListView listview = (ListView)findViewById(R.id.list_settings);
		ArrayAdapter<String> adp =
				   new ArrayAdapter<String>(
				   this,
				   android.R.layout.simple_list_item_single_choice,
				   languages);
		listview.setAdapter(adp);
		listview.setItemsCanFocus(true);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(this);
		
		// The stored code is looked up in languageIds; an unknown code falls back to row 0,
		// English.
		selectedTranslation = PreferenceUtil.getLanguageCode();
		listview.setItemChecked(this.getLanguagePosition(selectedTranslation), true);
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
		// Get the language code at the selected position.
		if (languageIds != null && languageIds.length > 0)
		{			
			// Save the language code selected by the user.
			int languageCode = languageIds[position];
			// The code is saved even when unchanged, and Util.changedTranslation is raised on
			// every tap, unlike setResult just below, which depends on a real change.
			PreferenceUtil.saveLanguageCode(languageCode);
			Util.changedTranslation = true;
			
			// IF the language selected by the user is different from what is saved.
			if(selectedTranslation != languageCode)
				setResult(RESULT_OK);				
			// Finish this activity.			
			finish();
		}
	}
	
	/**
	 * @param languageCode
	 * @return the position of the given language code.
	 */
	private int getLanguagePosition(int languageCode)
	{
		// Find the index of the given language code.
		if (languageIds != null && languageIds.length > 0)
		{
			for (int counter = 0; counter < languageIds.length; counter++) 
			{
				if (languageCode == languageIds[counter])
					return counter;
			}
		}
		// Returned for a null or empty code array or an unmatched code, keeping setItemChecked in
		// range.
		return 0;
	}
	
	@Override
	protected void onResume()
	{
		// Apply theme.
		super.applyTheme();
		// The theme is applied before the base class resumes, as in the other settings screens.
		super.onResume();
	}
}
