/*
 * Searches every sub-book of one selected book for a keyword or a reference number and lists the
 * hits, grouped by sub-book, in an expandable list. onCreate reads the search settings from the
 * launching intent, builds the regex and starts SearchTask. The task fills the shared subBooks and
 * aHadith arrays off the UI thread while a cancelable progress dialog reports its progress. When
 * the task finishes or is cancelled, done() hands those arrays to the adapter. Tapping a result
 * row opens the reader at the hadith parsed from that row's tag.
 */
package com.calridex.hadithcollectionpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.adapters.BookmarkExpandableListAdapter;
import com.calridex.hadithcollectionpro.util.ArabicReshaper;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResult extends BaseActivity implements View.OnClickListener{
 
	private ExpandableListView listView = null;
    private BookmarkExpandableListAdapter adapter;
    
    private String txtKeyword;
	private int selectedBook = 1;
	private String keyword;
	private int scope = 1;
	/**
	 * One "n - name" label per sub-book, in loading order; written by the background task and read
	 * in done().
	 */
	private String[] subBooks;
	/**
	 * aHadith[i] holds the matching rows of sub-book i, or stays null when that sub-book gave no
	 * match or no data.
	 */
	private String[][] aHadith;
	private boolean isRef = true;

	private Pattern pattern;
	private Matcher matcher;
	private TextView txtScreenTitle;
	private TextView txtSubTitle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);              
        setContentView(R.layout.bookmarks);
        
        Util.getInstance(getApplicationContext());
        

        root = findViewById(R.id.root);
        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        listView = (ExpandableListView) findViewById(R.id.list);
        
        txtScreenTitle.setText("Search Results");
                      
        Intent intent = getIntent();
        if(intent.hasExtra("selectedBook")) {
        	selectedBook = intent.getIntExtra("selectedBook", 1);
        }
        if(intent.hasExtra("scope")) {
        	scope = intent.getIntExtra("scope", 1);
        }
        if(intent.hasExtra("keyword")) {
        	keyword = intent.getStringExtra("keyword");
        }
        if(intent.hasExtra("isRef")) {
        	isRef = intent.getBooleanExtra("isRef", false);
        }
        // Reference searches turn the number into a regex that needs a non-digit before it and a
        // non-digit or end of text after it. For example, "12" matches "No. 12," but not "123" or
        // "112".
        if(isRef) {
        	txtKeyword = "Ref. " + keyword;
        	// Reference number must not be part of a longer number
        	String quoted = Pattern.quote(String.valueOf(keyword));
        	keyword = "\\D" + quoted + "\\D|\\D" + quoted + "$";
        } else {
        	txtKeyword = keyword;
        }
        
        // Only the reference branch of the task uses this pattern; text searches do a lowercase
        // contains check on keyword instead.
        pattern = Pattern.compile(isRef ? keyword : Pattern.quote(keyword));
        
        SearchTask s = new SearchTask();
        s.execute();                  
    }
             
    @Override
    protected void onResume() {
    	super.applyTheme();
    	super.onResume();
    }
    
    @Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.txtVerse) {
			String tag = (String) v.getTag();
			// Expects two one-based numbers joined by a hyphen. For example, "3-17" opens the
			// reader at sub-book index 2 and hadith index 16.
			String[] parts  = tag.split("-");
			
			int subBook = Integer.parseInt(parts[0].trim());
			int hadith = Integer.parseInt(parts[1].trim());
			
			Intent intent = new Intent (this, DetailViewPager.class);
			intent.putExtra("bookNo", selectedBook);
			intent.putExtra("subBook", subBook-1);
			intent.putExtra("hadith", hadith-1);
			startActivity(intent);
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_expandable, menu);
        return true;
    }
   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {                    // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.expandAll:
                expandAll();
                break;            
            case R.id.collapseAll:
                collapseAll();
                break;            
            }
        // Every menu item is reported as handled, including ones that match no case.
        return true;
    }
   
    private void expandAll() {      
    	// Does nothing while the search is still running, because adapter is only set in done().
    	if (adapter!=null){
			int count = adapter.getGroupCount();
		    for (int i = 0; i < count; i++){
		    	listView.expandGroup(i);
		    } 
    	} 
	}
   
    private void collapseAll() {
    	
    	if(adapter!=null){
		    int count = adapter.getGroupCount();
		    for (int i = 0; i < count; i++){
		    	listView.collapseGroup(i);
		    }
    	}
	}

	class SearchTask extends AsyncTask<Void, Void, Void> {
		long before;
		private ProgressDialog mProgressDialog = null;
		private String message = "";
        private String title = "Please wait while searching  ...";
        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(SearchResult.this);
			// The back key cancels the dialog, and through the listener below the task too, while
			// a touch outside the dialog is ignored.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setIcon(R.drawable.ic_launcher);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Both loops stop at their next isCancelled check, and onCancelled then runs
					// instead of onPostExecute, so partial results are still listed.
					SearchTask.this.cancel(true);
				}
			});
			mProgressDialog.show();
			before = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This local shadows the field, so the log below measures only the background work, in
			// whole seconds.
			long before = System.currentTimeMillis();
			String tempSubBooks[]  = Util.loadBooksEnglish(selectedBook);
			
			String keywordLower = keyword.toLowerCase();
			subBooks = new String[tempSubBooks.length];
			aHadith = new String[tempSubBooks.length][];
			
			int total = 0;
			for(int i=0; i<tempSubBooks.length && !isCancelled(); i++) {
				
				subBooks[i] = (i+1)+" - "+Util.getSubBookName(selectedBook, i);
				
				// Written on the worker thread and shown by onProgressUpdate. The count excludes
				// hits from the sub-book now being searched.
				message = "Now searching in '"+ Util.getSubBookName(selectedBook, i) + "'";
				message += "\nTotal results found so far = "+total + ". ("+ (i+1) + " / " + subBooks.length+" Done)";
				
				String hadith[];
				String refs[] = null;								
								
				if(isRef) {
					refs = Util.loadDataReference(selectedBook, i);
				}
				
				// Text searches with scope 1 read Arabic. All other searches, reference ones
				// included, read Urdu when the language code is 2 and English otherwise.
				if(scope==1 && !isRef){
					hadith = Util.loadDataArabic(selectedBook, i);					
				}else{
					switch (PreferenceUtil.getLanguageCode()) {
					case Util.URDU:
						hadith = Util.loadDataUrdu(selectedBook, i);												
						break;						
					default:
						hadith = Util.loadDataEnglish(selectedBook, i);						
						break;
					}
				}
				
				if(hadith != null && hadith.length>0){
					
					ArrayList<String> tempAHadith = new ArrayList<String>();
					
					if(hadith!=null && hadith.length>0){
						for(int j = 0; j<hadith.length && !isCancelled(); j++){
							String temp = hadith[j];
							
							if(temp!=null){
								// Strips every HARAKATE character, so a keyword typed without
								// diacritics still matches. The stripped text is also what the row
								// displays.
								if(scope == 1 || PreferenceUtil.getLanguageCode()==Util.URDU){
									for(int k=0;k<ArabicReshaper.HARAKATE.length;k++){
										temp = temp.replaceAll(ArabicReshaper.HARAKATE[k] + "", "");
									}								
								}							
								if(isRef){
									// Assumes refs lines up with hadith by index, one reference
									// per hadith.
									String refNo = refs[j];									
									if(refNo!=null) {
										matcher = pattern.matcher(refNo);
										if(matcher.find()) {
											// The row shows at most 60 characters of text followed
											// by the reference, for example "5 - <text>.....(12)".
											// The leading number gives the one-based position that
											// onClick parses.
											tempAHadith.add((j+1) +" - "+temp.substring(0, Math.min(60, temp.length())) + ".....(" + refNo + ")");
										}
									}									
								}else {
									if(temp.toLowerCase().contains(keywordLower)){
										tempAHadith.add((j+1) +" - "+temp);
									}
								}
							}
						}
					}
					
					// A sub-book without hits keeps a null entry, and total grows only by real
					// matches.
					String temp[] = null;
					if(tempAHadith!=null && tempAHadith.size()>0){			
						temp = new String[tempAHadith.size()];
						temp = tempAHadith.toArray(temp);
					}
					
					aHadith[i] = temp;
					
					if(temp != null) {
						total += aHadith[i].length;
					}
				}
				// Called once per sub-book, whether or not it had data, so the dialog counter
				// advances steadily.
				publishProgress();
			}
			
			Log.i("SearchResults", "Time "+ (System.currentTimeMillis()-before)/1000);
			return null;
		}
			
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			if (mProgressDialog != null) {
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(message);
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Uses the field set in onPreExecute, so this time, in milliseconds, includes showing
			// the dialog.
			Log.i("HadithCollectionPro", "Search Time = "+ (System.currentTimeMillis() - before) );
			done();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			done();
		}
		
		/**
		 * Shared by normal completion and cancellation; any exception from dismissing the dialog
		 * is swallowed and the reference is always cleared.
		 */
		private void done() {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// Ignore
			} catch (Exception e) {
				// Ignore
			} finally {
				mProgressDialog = null;
			}
			
			// subBooks is allocated at the start of doInBackground, so a task cancelled before
			// that point leaves the list empty.
			if(subBooks!=null && subBooks.length>0){										
				adapter = new BookmarkExpandableListAdapter(SearchResult.this, subBooks, aHadith);

				listView.setAdapter(adapter);				
				// Appends the total to the existing title; "record" is used for 0 or 1 hits and
				// "records" for more.
				txtScreenTitle.setText(txtScreenTitle.getText() + " ( "+adapter.getTotalCount() + (adapter.getTotalCount()>1?" records":" record") + " )");				
				txtSubTitle.setText("Searched: "+ txtKeyword + " in " + Util.getBookName(selectedBook));
			}
			
		}
	}
}
