/*
 * Feeds an ExpandableListView with group labels and one string array of records per group, paired
 * by index. A group label or record starts with a number before "-", and that number is parsed to
 * serve as the group or child ID. Child rows are shortened to 140 characters. Each child row is
 * tagged "groupId-childId" and sends its clicks to the context, which must implement
 * View.OnClickListener. Groups with no records are hidden, and every row's text color follows the
 * dark-theme preference.
 */
package com.calridex.hadithcollectionpro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;

/**
 * This is the ExpandableListView adapter.
 * 
 */
public class BookmarkExpandableListAdapter extends BaseExpandableListAdapter 
{
	// ///////////////////////////////////////////////////////////////////////
	// Members
	// ///////////////////////////////////////////////////////////////////////
	// This contains the group names.
	private String[] surahs 						= null;

	// This contains the bookmarked records of each group.
	private String[][] verses						= null;

	// Context request by the constructor.
	private Context context;

	// Inflater to get the layout XMLs.
	private LayoutInflater inflater;
	
	// The maximum number of characters that should be displayed for verses.	
	private final int charLimit						= 140;
	
	// ///////////////////////////////////////////////////////////////////////
	// Private Classes
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * View holder classes to manage child and parent views in the tree.
	 */
	private static class ViewHolder 
	{
		/**
		 * One holder class serves both row kinds: child rows fill only txtView and group rows only
		 * txtParent, which is why applyTheme null-checks each field.
		 */
		private TextView txtView;
		private TextView txtParent;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Contructor
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * @param context
	 */
	public BookmarkExpandableListAdapter(Context context, String[] surahs, String[][] verses)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The arrays are stored as given. No notifyDataSetChanged is called here, so a list
		// already on screen only redraws if the caller triggers it.
		setData(surahs, verses);
	}

	// ///////////////////////////////////////////////////////////////////////
	// Supporting Functions
	// ///////////////////////////////////////////////////////////////////////
	public void setData(String[] surahs, String[][] verses)
	{
		this.surahs = surahs;
		this.verses = verses;		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{
		// Validate the input.
		if(verses == null || verses.length <= 0)
			return null;
		// getChildren returns null for a missing or empty group. A childPosition beyond the
		// group's array throws ArrayIndexOutOfBoundsException.
		String[] array = (String[]) this.getChildren(groupPosition);
		if (array != null)
			return array[childPosition];
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		String record = (String) getChild(groupPosition, childPosition);
		// The ID is the text before the first "-": "45 - text" splits to "45 ", is trimmed and
		// parsed to 45. A record with no leading number throws NumberFormatException, and a
		// missing record gives -1.
		return record != null ? Long.parseLong(record.split("-")[0].trim()) : -1;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// Validate the input.
		if(verses == null || verses[groupPosition] == null || verses[groupPosition].length <= 0)
			return 0;
		else return verses[groupPosition].length;
	}

	public Object getChildren(int groupPosition) 
	{
		// Validate the input.
		if(verses == null || verses[groupPosition] == null || verses[groupPosition].length <= 0)
			return null;
		return verses[groupPosition];
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// The child view.
		View cell = null;
		ViewHolder viewHolder;
		// Inflate the layout (if required).
		if(convertView == null)
		{						
			// Inflate the cell.
			cell = this.inflater.inflate(R.layout.expandable_child_list_item, null);		
			
			// View holder to cut down on findViewById calls and optimize the lists.
			viewHolder = new ViewHolder();
			// Only the child text view is looked up; txtParent stays null in child holders.
			viewHolder.txtView = (TextView)cell.findViewById(R.id.txtVerse);
			cell.setTag(viewHolder);
		}
		else 
		{
			cell = convertView;
			viewHolder = (ViewHolder) cell.getTag();
		}

		// Set the verse in the view holder.
		if(this.getChild(groupPosition, childPosition) != null)
		{
			// A record longer than 140 characters shows its first 140 plus " ...", so a 200-char
			// record shows 140. The tag below joins the parsed IDs, so group "3 - Name" and child
			// "45 - text" give "3-45".
			String record = this.getChild(groupPosition, childPosition).toString();			
			// Do not display verses with a length more than the "char" limit.
			if(record.length() > this.charLimit)
				viewHolder.txtView.setText(record.subSequence(0, this.charLimit) + " ...");
			else viewHolder.txtView.setText(record);
			
			// Set the unique ID for the verse (This combines the group ID and child ID to form the unique ID).
			viewHolder.txtView.setTag(this.getGroupId(groupPosition) + "-" + this.getChildId(groupPosition, childPosition));		
		}
		
		// Add the listener class to each text view.
		viewHolder.txtView.setOnClickListener((View.OnClickListener)this.context);	
		
		// Apply the theme to the view.
		this.applyTheme(viewHolder);
		
		// Return the view
		return cell;
	}

	@Override
	public Object getGroup(int groupPosition)
	{		
		// Validate the input.
		if(surahs == null || surahs[groupPosition] == null || surahs[groupPosition].length() <= 0)
			return null;
		// Null or empty group labels come back as null, and getGroupId turns that into -1.
		return surahs[groupPosition];
	}

	@Override
	public int getGroupCount()
	{	
		// Validate the input.
		if(surahs == null || surahs.length <= 0)
			return 0;		
		// Every slot is counted, since groups are read by position: {"1 - A", null, "3 - C"} gives
		// 3, and a slot without records is hidden in getGroupView.
		return surahs.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		String record = (String) this.getGroup(groupPosition);		
		// Parsed like getChildId: "3 - Name" becomes 3, and a label without a leading number
		// throws NumberFormatException.
		return record != null ? Long.parseLong(record.split("-")[0].trim()) : -1;
	}
	
	public int getTotalCount()
	{		
		// Validate the input.
		if(surahs == null)
			return 0;
		
		// Total count so far.
		int totalCount = 0;
		
		// Calcute the total count.
		for (int counter = 0; counter < surahs.length; counter++) 
		{
			// Sums the children of every group slot, including slots whose label is null.
			totalCount += this.getChildrenCount(counter);
		}	
		
		// Return the total count.
		return totalCount;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) 
	{
		// The parent view.
		View parentView = null;
		ViewHolder viewHolder;
		// Inflate the layout (if required).
		if(view == null)
		{			
			// Inflate the parent.		
			parentView = this.inflater.inflate(R.layout.expandable_parent_list_item, null);
			
			// View holder to cut down on findViewById calls and optimize the lists.
			viewHolder = new ViewHolder();
			// Only the group text view is looked up; txtView stays null in group holders.
			viewHolder.txtParent = (TextView)parentView.findViewById(R.id.txtSurahName);		
			parentView.setTag(viewHolder);
		}
		else
		{
			parentView = view;
			viewHolder = (ViewHolder) parentView.getTag();	
		}	
		
		// Apply the theme to the view.
		this.applyTheme(viewHolder);
		
		// Set the surah name in the view holder.
		if(this.getGroup(groupPosition) != null)		
			viewHolder.txtParent.setText(this.getGroup(groupPosition).toString() + " ( " + 
					this.getChildrenCount(groupPosition) + (this.getChildrenCount(groupPosition) > 1 ? " records )" : " record )"));
		
		// IF no records were found for this hadith book.
		if(this.getChildrenCount(groupPosition) == 0)
		{
			// The label above reads e.g. "Name ( 3 records )" or "( 1 record )". Empty groups are
			// hidden. The else branch makes the row visible again, which is needed because a
			// recycled view may have been hidden for an earlier empty group.
			parentView.setVisibility(View.GONE);
			viewHolder.txtParent.setVisibility(View.GONE);
		}
		else 
		{
			parentView.setVisibility(View.VISIBLE);
			viewHolder.txtParent.setVisibility(View.VISIBLE);
		}
		// Return the view
		return parentView;
	}
	
	@Override
	public boolean hasStableIds()
	{
		// IDs come from the numbers parsed from the text, not from positions, so they follow a
		// record when the data moves.
		return true;
	}
	
	/**
	 * Releases the data held by this adapter.
	 */	
	public void dispose()
	{
		// Once cleared, getGroupCount and getChildrenCount return 0, so the list shows nothing
		// until setData is called.
		this.surahs = null;
		this.verses = null;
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
		// A dark theme gets the light font color and any other theme the dark one.
		if(PreferenceUtil.isDarkTheme())
			fontColor = this.context.getResources().getColor(R.color.app_light_font);
		else fontColor = this.context.getResources().getColor(R.color.app_dark_font);			
		if(viewHolder.txtView != null)
			viewHolder.txtView.setTextColor(fontColor);
		if(viewHolder.txtParent != null)
			viewHolder.txtParent.setTextColor(fontColor);
	}	
}
