/*
 * Lists the books of one collection, showing each entry's Arabic and English text together in a
 * numbered row. The second constructor loads both parallel arrays through Util by book number.
 * getView then pairs dataArabic[pos] with data[pos], prefixes both with the 1-based position and
 * shortens them when the English text is over 140 characters. The row count is taken from the
 * Arabic array, and text colors follow the dark-theme preference on every bind.
 */
package com.calridex.hadithcollectionpro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.util.ArabicUtilities;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class BooksAdapter extends BaseAdapter
{
	// ///////////////////////////////////////////////////////////////////////
	// Members & Declarations
	// ///////////////////////////////////////////////////////////////////////
	private LayoutInflater inflater = null;
	/**
	 * English text, parallel to dataArabic. getCount uses the Arabic length, so this array must be
	 * at least as long.
	 */
	private String[] data;
	private String[] dataArabic;
	private Context context;	
	// The maximum number of characters that should be displayed for a book.
	private final int charLimit = 140;
	
	// ///////////////////////////////////////////////////////////////////////
	// Private classes
	// ///////////////////////////////////////////////////////////////////////
	// View Holder for quick access to list views.
	private static class ViewHolder
	{
		/**
		 * Both views exist in every row, so applyTheme can set both colors without field checks.
		 */
		private TextView txtChapter;
		private TextView txtChapterArabic;		
	}
	
	// ViewHolder object.
	private ViewHolder viewHolder;
	
	// ///////////////////////////////////////////////////////////////////////
	// Constructor
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * This uses default constructor for initialization of our base class.
	 * @param context Context of the current call.
	 */
	public BooksAdapter(Context context)
	{
		// Get the layout inflater.
		this.inflater = LayoutInflater.from(context);		
		// Set reference to the context.
		this.context = context;		
		
	}
	
	// ///////////////////////////////////////////////////////////////////////
	// Constructor loading the books
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * This uses default constructor for initialization of our base class.
	 * @param context Context of the current call.
	 * @param bookNo int
	 */
	public BooksAdapter(Context context, int bookNo)
	{
		// Sets the inflater and context first, then loads both arrays for bookNo.
		this(context);
		// Load the data for English and Arabic.
		this.data = Util.loadBooksEnglish(bookNo);
		this.dataArabic = Util.loadBooksArabic(bookNo);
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
		return this.dataArabic.length;
	}

	/**
	 * This function returns the String object in the list at given position.
	 * @param pos int
	 * @return Object
	 */
	public Object getItem(int pos) 
	{		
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
	public View getView(int pos, View v, ViewGroup parent) 
	{				
		// IF view is null then reinitialize it.
		if(v == null)
		{
			// Create the view using inflator.
			v = this.inflater.inflate(R.layout.chapters_list_item, null);
			
			// View Holder use to reduce the number of findViewById calls.
			this.viewHolder = new ViewHolder();
			// The Arabic typeface is set only when a row is inflated; recycled rows keep it
			// because the same TextView is reused.
			this.viewHolder.txtChapter = (TextView)v.findViewById(R.id.txtChapterSecondLanguage);
			this.viewHolder.txtChapterArabic = (TextView)v.findViewById(R.id.txtChapterArabic);									
			this.viewHolder.txtChapterArabic.setTypeface(ArabicUtilities.getFace(context));
			v.setTag(this.viewHolder);
		}
		else this.viewHolder = (ViewHolder) v.getTag();		
		
		// Apply the theme to the view.
		this.applyTheme(this.viewHolder);
		
		// The index of the record - start at 1.
		String index = (pos + 1) + " - ";
		
		// Positions are shown from 1: pos 0 gets the prefix "1 - ".
		String preText = index + this.dataArabic[pos];
		String postText = index + this.data[pos];
		// Do not display Ahadith with a length more than the "char" limit.
		if(this.data[pos].length() > this.charLimit)
		{
			// Whether to shorten depends on the English length only. The Arabic text is cut with
			// Math.min because it may be shorter: with 200 English and 100 Arabic characters, the
			// Arabic keeps all 100 characters plus " ...".
			preText = index + this.dataArabic[pos].substring(0, Math.min(charLimit, this.dataArabic[pos].length())) + " ...";
			postText = index + this.data[pos].substring(0, charLimit) + " ...";
		}
			
		// The English-side text is passed through ArabicUtilities.reshapeSentence only on API
		// levels below 11 (Honeycomb).
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			postText = ArabicUtilities.reshapeSentence(postText);		
		
		// Set the values of the array to the list view.
		this.viewHolder.txtChapterArabic.setText(preText);
		this.viewHolder.txtChapter.setText(postText);
				
		// Return the view is essentially required in this function.
		return v;		
	}	
	
	/**
	 * This function applies theme to current view.
	 * @param viewHolder
	 */
	private void applyTheme(ViewHolder viewHolder)
	{
		// Rows are themed on every bind, so a recycled row takes the current theme color.
		if(viewHolder != null)
		{
			// The font color important for themes.  
			// The app theme decides the font color.
			int fontColor = 0;
			if(PreferenceUtil.isDarkTheme())
				fontColor = this.context.getResources().getColor(R.color.app_light_font);
			else fontColor = this.context.getResources().getColor(R.color.app_dark_font);			
			viewHolder.txtChapter.setTextColor(fontColor);
			viewHolder.txtChapterArabic.setTextColor(fontColor);
		}
	}	
}
