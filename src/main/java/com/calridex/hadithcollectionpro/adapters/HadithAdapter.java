/*
 * Shows each entry of a book as a numbered row with Arabic text above its translation. The caller
 * passes both arrays already loaded, plus a bookmark list and a sliding-menu flag. The flag cuts
 * the limit from 140 to 40 characters and hides the Arabic text entirely. getView builds both
 * texts with fallback messages for missing entries and applies the theme color. It then recolors
 * the translation of bookmarked rows, so the bookmark color wins. setBookmarks swaps the bookmark
 * list used by later binds.
 */
package com.calridex.hadithcollectionpro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.ArabicUtilities;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;

public class HadithAdapter extends BaseAdapter 
{
	// ///////////////////////////////////////////////////////////////////////
	// Members & Declarations
	// ///////////////////////////////////////////////////////////////////////
	private LayoutInflater inflater = null;
	private String[] dataArabic;
	private String[] dataSecondLanguage;	
	private Context context;	
	/**
	 * Never reassigned in this class, so a missing translation reads e.g. "3 -  Translation is not
	 * available ...".
	 */
	private String selectedTranslation = "";	
	/**
	 * Checked by position through Util.isBookmark on each bind; it can be replaced through
	 * setBookmarks.
	 */
	private ArrayList<Bookmark> bookmarks = null;
	/**
	 * 140 normally and 40 in the sliding menu; every "charLimit > 40" test in getView is true only
	 * for the normal case.
	 */
	private int charLimit = 140;
	
	// ///////////////////////////////////////////////////////////////////////
	// Private classes
	// ///////////////////////////////////////////////////////////////////////
	// View Holder for quick access to list views.
	private static class ViewHolder
	{
		private TextView txtChapterSecondLanguage;
		private TextView txtChapterArabic;		
	}
	
	// ///////////////////////////////////////////////////////////////////////
	// Constructor
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * This uses default constructor for initialization of our base class.
	 * @param context Context of the current call.
	 */
	private HadithAdapter(Context context)
	{						
		// Get the layout inflater.
		inflater = LayoutInflater.from(context);		
		// Set reference to the context.
		this.context = context;				
	}
	
	/**
	 * This uses default constructor for initialization of our base class.
	 * @param context Context of the current call.
	 * @param bookNo int
	 * @param subBook int
	 * @param bookmarks ArrayList<Bookmark>
	 * @param dataArabic
	 * @param dataSecondLanguage 
	 */
	public HadithAdapter(Context context, int bookNo, int subBook, ArrayList<Bookmark> bookmarks,
			String[] dataArabic, String[] dataSecondLanguage,
			boolean fromSlidingMenu)
	{
		// Sets the inflater and context before the data fields are stored.
		this(context);
		this.bookmarks = bookmarks;
		// Show shorter texts when used from the sliding menu.
		if (fromSlidingMenu)
			charLimit = 40;
		// Both arrays are stored by reference; only dataArabic sets the row count, and the
		// translation array may be shorter or null.
		this.dataArabic = dataArabic;
		this.dataSecondLanguage  = dataSecondLanguage;		
	}

	// ///////////////////////////////////////////////////////////////////////
	// Overriden Functions
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * This function returns the total record counts in the array.
	 * @return int
	 */
	public int getCount() 
	{
		// Return the total record count.
		return this.dataArabic != null ? this.dataArabic.length : 0;
	}

	/**
	 * This function returns the String object in the list at given position.
	 * @param pos int
	 * @return Object
	 */
	public Object getItem(int pos) 
	{
		// A position beyond a non-empty array still throws ArrayIndexOutOfBoundsException.
		if(this.dataArabic == null || this.dataArabic.length <= 0)
			return null;
		// Return the record of the given position.				
		return this.dataArabic[pos];				
	}

	/**
	 * This function just returns position.
	 * @param pos int
	 */
	public long getItemId(int pos) 
	{
		// Just return the position value.
		return pos;		
	}

	/**
	 * This function shows the view which takes view from the list.
	 * @return View
	 */
	@SuppressWarnings("deprecation")
	public View getView(int pos, View v, ViewGroup parent) 
	{				
		// View Holder use to reduce the number of findViewById calls.
		ViewHolder viewHolder;
		
		// IF view is null then reinitialize it.
		if(v == null)
		{
			// Create the view using inflator.
			v = inflater.inflate(R.layout.chapters_list_item, null);
			// Create an instance of View Holder.
			viewHolder = new ViewHolder();						
			viewHolder.txtChapterArabic = (TextView)v.findViewById(R.id.txtChapterArabic);		
			viewHolder.txtChapterSecondLanguage = (TextView)v.findViewById(R.id.txtChapterSecondLanguage);
			viewHolder.txtChapterArabic.setTypeface(ArabicUtilities.getFace(context));
			// On API levels below 11, language code 2 also gets the Arabic typeface on the
			// translation view; this is set only at inflation.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB &&
					PreferenceUtil.getLanguageCode() == Util.URDU)
				viewHolder.txtChapterSecondLanguage.setTypeface(ArabicUtilities.getFace(context));
			v.setTag(viewHolder);
		}
		else viewHolder = (ViewHolder) v.getTag();		
		
		// Build the texts to display; the Arabic text is hidden for short limits.
		String preText = null;
		String postText = null;
		// With the 140 limit, a 300-char Arabic text shows "n - " plus 140 chars and " ...". With
		// the 40 limit, preText stays null in all three branches, so the Arabic view is cleared.
		if(dataArabic[pos] != null && dataArabic[pos].length() > this.charLimit)
		{
			if (charLimit > 40)
				preText = (pos + 1) + " - " + dataArabic[pos].substring(0, charLimit) + " ..."; 			
		}
		else if(dataArabic[pos] != null && dataArabic[pos].length() != 0)
		{		
			if (charLimit > 40)
				preText = (pos + 1) + " - " + dataArabic[pos];
		}
		else 
		{
			if (charLimit > 40)
				preText = (pos + 1) + " -  " +  "Arabic is not available for this Hadith....";				
		} 
		 
		// The length check lets the translation array be shorter than the Arabic one; missing rows
		// get the fallback message.
		if (dataSecondLanguage != null && dataSecondLanguage.length > pos)
		{
			if(dataSecondLanguage[pos] != null && dataSecondLanguage[pos].length() > this.charLimit)
				postText = (pos + 1) + " - " + dataSecondLanguage[pos].substring(0, charLimit) + " ..."; 
			else if(dataSecondLanguage[pos] != null && dataSecondLanguage[pos].length() != 0)
				postText = (pos + 1) + " - " + dataSecondLanguage[pos]; 	
			else postText = (pos + 1) + " - " +  selectedTranslation +" Translation is not available ...";
		}
		else postText = (pos + 1) + " - " +  selectedTranslation +" Translation is not available ...";		
		
		// Reshaping is applied only on API levels below 11 and only for language code 2, matching
		// the typeface choice made at inflation.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB &&
				PreferenceUtil.getLanguageCode() == Util.URDU)
			postText = ArabicUtilities.reshapeSentence(postText);	
		
		// Apply the theme to the view.
		this.applyTheme(viewHolder);
			
		// Set the values of the array to the list view.
		viewHolder.txtChapterArabic.setText(preText);
		viewHolder.txtChapterSecondLanguage.setText(postText);
		
		// This runs after applyTheme, so the bookmark color overrides the theme color. A recycled
		// row that is no longer bookmarked gets the theme color back from the applyTheme call
		// above.
		if (Util.isBookmark(pos, bookmarks))
			viewHolder.txtChapterSecondLanguage.setTextColor(Color.parseColor("#95341d"));		
				
		// Return the view is essentially required in this function.
		return v;		
	}
	
	public void setBookmarks(ArrayList<Bookmark> bookmarks)
	{
		// Rows already drawn keep their old colors until the list rebinds them, for example after
		// notifyDataSetChanged.
		this.bookmarks = bookmarks;
	}
	
	/**
	 * This function applies theme to current view.
	 * @param viewHolder
	 */
	private void applyTheme(ViewHolder viewHolder)
	{		
		// The font color important for themes.  
		// The app theme decides the font color.
		int fontColor = 0;
		// A dark theme gets the light font color and any other theme the dark one, for both text
		// views.
		if(PreferenceUtil.isDarkTheme())
			fontColor = this.context.getResources().getColor(R.color.app_light_font);
		else fontColor = this.context.getResources().getColor(R.color.app_dark_font);			
		viewHolder.txtChapterSecondLanguage.setTextColor(fontColor);
		viewHolder.txtChapterArabic.setTextColor(fontColor);
	}
}
