/*
 * Shows the hadiths of one book and sub-book as a list. Init reads bookNo and subBook from the
 * launching intent and starts a LoadData task, which reads bookmarks, Arabic text and a
 * translation off the UI thread and builds a HadithAdapter when it finishes. onResume reloads only
 * the translation when Util flags say the translation or font changed, or else just refreshes
 * bookmarks. A long-press menu adds or removes a bookmark for the chosen row and saves the list
 * through Util. When loading sets Util.dataCorrupted, a dialog offers to extract data.zip to
 * storage, and the list is rebuilt once extraction ends.
 */
package com.calridex.hadithcollectionpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.hadithcollectionpro.adapters.HadithAdapter;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.StorageHelper;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;

public class HadithList extends BaseActivity {
	/**
	 * Static text arrays written by LoadData and by ExtractDataAsyncClass.onPostExecute, then
	 * handed to each new adapter.
	 */
	public static String[] dataArabic = null;
	public static String[] translations = null;

	private HadithAdapter hadithAdapter;
	/**
	 * Defaults used when the intent lacks the bookNo or subBook extra.
	 */
	private int bookNo = 1;
	private int subBook = 0;
	/**
	 * Zero-based row of the last long-pressed item; while it is -1 the bookmark actions do
	 * nothing.
	 */
	private int selectedHadith = -1;
	private ArrayList<Bookmark> bookmarks = null;
	private ListView listView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books);

		Util.getInstance(getApplicationContext());

		root = findViewById(R.id.root);
		toolbar = this.getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

		// Intialise the UI
		this.init();
	}

	@Override
	protected void onResume() {
		applyTheme();
		super.onResume();

		// A translation or font change takes priority. If refreshAdapter is also set, it stays
		// true and is handled on a later resume.
		if (Util.changedTranslation || Util.changedFont) {
			// Load only the translation
			LoadData ld = new LoadData(true);
			ld.execute();
		} else if (Util.refreshAdapter) {
			// Reset the marker
			Util.refreshAdapter = false;
			// The adapter is still null while the first load runs, and that load reads bookmarks
			// itself, so only the flag is cleared.
			if (hadithAdapter != null) {
				bookmarks = Util.getBookmarks(bookNo, subBook);
				hadithAdapter.setBookmarks(bookmarks);
				hadithAdapter.notifyDataSetChanged();
			}
		}
	}

	private void init() {
		listView = (ListView) findViewById(R.id.lstBooks);
		registerForContextMenu(listView);

		ProgressBar progress = (ProgressBar) findViewById(R.id.loading);
		// The progress bar shows whenever the list has no adapter or an empty one, including
		// during a translation-only reload, which clears the adapter.
		listView.setEmptyView(progress);

		Intent intent = getIntent();

		// Get the book number
		if (intent != null && intent.hasExtra("bookNo"))
			bookNo = intent.getIntExtra("bookNo", 1);

		txtScreenTitle.setText(Util.getBookName(bookNo));

		// Get the sub book number
		if (intent != null && intent.hasExtra("subBook"))
			subBook = intent.getIntExtra("subBook", 0);

		txtSubTitle.setText(Util.getSubBookName(bookNo, subBook));

		LoadData ld = new LoadData(false);
		ld.execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getApplicationContext(), DetailViewPager.class);
				intent.putExtra("bookNo", bookNo);
				intent.putExtra("subBook", subBook);
				// The tapped position is passed through the static Util.hadithPosition; the intent
				// carries only the book and sub-book.
				Util.hadithPosition = position;

				startActivityForResult(intent, 111);
			}
		});
	}

	/**
	 * Uses Urdu only when the stored code equals Util.URDU; every other code falls back to
	 * English. The result replaces the static translations array.
	 */
	private void loadTranslation() {
		// Get the language code
		int languageCode = PreferenceUtil.getLanguageCode();

		switch (languageCode) {
		case Util.URDU:
			translations = Util.loadDataUrdu(bookNo, subBook);
			break;
		default:
			translations = Util.loadDataEnglish(bookNo, subBook);
			break;
		}
	}

	/**
	 * The constructor runs on the calling UI thread, so the corruption flag is reset and the list
	 * emptied before any background work. With transOnly set, bookmarks and Arabic text already
	 * held are reused.
	 */
	private class LoadData extends AsyncTask<Void, Void, Void> {

		private boolean transOnly = false;

		public LoadData(boolean transOnly) {
			Util.dataCorrupted = false;
			this.transOnly = transOnly;

			if (transOnly)
				listView.setAdapter(null);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!transOnly) {
				// These loaders may set Util.dataCorrupted, which onPostExecute checks once all
				// loading is done.
				bookmarks = Util.getBookmarks(bookNo, subBook);
				dataArabic = Util.loadDataArabic(bookNo, subBook);
			}

			loadTranslation();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Set up the list view
			hadithAdapter = new HadithAdapter(getApplicationContext(), bookNo, subBook, bookmarks, dataArabic, translations, false);
			// A new adapter is built on every completion, so a translation-only reload gets the
			// new translations array while keeping the earlier Arabic text and bookmarks.
			listView.setAdapter(hadithAdapter);

			// The flags are cleared only after the reload has finished, so onResume does not start
			// it again.
			if (transOnly) {
				Util.changedTranslation = false;
				Util.changedFont = false;
			}

			// The builder uses the activity, not the application context, because a dialog needs a
			// window. OK starts validateData.
			if (Util.dataCorrupted) {
				AlertDialog.Builder adb = new AlertDialog.Builder(HadithList.this);

				// Nothing special here, just show the dialog
				adb.setTitle("Data missing!");
				adb.setIcon(android.R.drawable.ic_dialog_alert);
				adb.setMessage("It seems that some of the data files are missing.\nWould you like to fix this now?");
				adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});
				adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						validateData(HadithList.this);
					}
				});
				adb.show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Only the home button is handled: it returns to HadithCollectionPro with CLEAR_TOP and
		// SINGLE_TOP and closes this screen. True is returned for every item.
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Start the main activity
			Intent intent = new Intent(getApplicationContext(), HadithCollectionPro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		break;
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Check that the context menu is for our list view
		final int viewID = v.getId();

		if (viewID == R.id.lstBooks) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// Stored because onContextItemSelected receives only the menu item. The header is
			// one-based: position 0 shows "Hadith 1".
			selectedHadith = info.position;
			menu.setHeaderTitle("Hadith " + (selectedHadith + 1));

			// See if this element is bookmarked or not
			boolean isBookmark = Util.isBookmark(selectedHadith, bookmarks);

			String[] menuItems = getResources().getStringArray(R.array.context_menu);

			// Each item id equals its array index, with 0 meaning add and 1 meaning remove. A
			// bookmarked row omits index 0, others omit index 1, so a three-entry array gives ids
			// 1 and 2 for a bookmarked row.
			for (int i = 0; i < menuItems.length; i++) {
				if (isBookmark) {
					// We don't need to show add bookmark
					if (i != 0)
						menu.add(0, i, i, menuItems[i]);
				} else {
					// We don't need to show remove bookmark
					if (i != 1)
						menu.add(0, i, i, menuItems[i]);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();

		switch (menuItemIndex) {
		case 0:
			// Add new bookmark with no note
			if (selectedHadith != -1) {
				Bookmark bookmark = new Bookmark();
				// The verse is the zero-based list position, the same value later passed to
				// isBookmark and removeBookmark.
				bookmark.setVerse(selectedHadith);
				bookmark.setNote("");

				// Add the bookmark
				if (bookmarks == null)
					bookmarks = new ArrayList<>();

				// The list is created here when Util returned none, so the first bookmark of a
				// sub-book can be saved.
				bookmarks.add(bookmark);

				// Save the bookmark
				Util.saveBookmarks(bookNo, subBook, bookmarks);

				if (hadithAdapter != null) {
					hadithAdapter.setBookmarks(bookmarks);
					hadithAdapter.notifyDataSetChanged();
				}
			}
			break;
		// After removal the whole remaining list is saved back and pushed to the adapter.
		case 1:
			// Remove the bookmark
			if (selectedHadith != -1) {
				// Remove the bookmark
				Util.removeBookmark(selectedHadith, bookmarks);

				// Save the bookmark
				Util.saveBookmarks(bookNo, subBook, bookmarks);

				if (hadithAdapter != null) {
					hadithAdapter.setBookmarks(bookmarks);
					hadithAdapter.notifyDataSetChanged();
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Chooses where to extract data.zip. External storage is used when it is writeable and
	 * externalAvailable exceeds 80. Otherwise internal storage is used when internalAvailable
	 * exceeds 80, and failing both the memory dialog is shown.
	 */
	public void validateData(Context c){
		StorageHelper storageHelper = new StorageHelper();
		Log.i("storageHelper Total : ",""+  storageHelper.externalTotal());
		Log.i("storage Available:",""+  storageHelper.externalAvailable());
		Log.i("storageHelper Busy : ",""+  storageHelper.externalBusy());

		String location;

		if (storageHelper.isExternalStorageAvailableAndWriteable()) {
			if (storageHelper.externalAvailable() > 80) {
				//external
				location = Environment.getExternalStorageDirectory()+"/Android/data/";

				ExtractDataAsyncClass extractDataAsyncClass = new ExtractDataAsyncClass(c,"data.zip",location);
				extractDataAsyncClass.execute();

				// Saved right after execute returns, so the path is stored while extraction is
				// still running.
				PreferenceUtil.saveDataStoragePath(location);
			}else if (storageHelper.internalAvailable() > 80) {
				//internal
				location = c.getFilesDir()+"/";

				ExtractDataAsyncClass extractDataAsyncClass = new ExtractDataAsyncClass(c,"data.zip",location);
				extractDataAsyncClass.execute();

				PreferenceUtil.saveDataStoragePath(location);

			}else {
				showAlertDialog(c);
			}
		}else {
			//internal
			if (storageHelper.internalAvailable() > 80) {
				location = c.getFilesDir()+"/";

				ExtractDataAsyncClass extractDataAsyncClass = new ExtractDataAsyncClass(c,"data.zip",location);
				extractDataAsyncClass.execute();

				PreferenceUtil.saveDataStoragePath(location);

			}else {
				showAlertDialog(c);
			}
		}
	}

	/**
	 * Static and context-driven, so it works for whatever context validateData was given.
	 */
	private static void showAlertDialog(Context c) {
		AlertDialog.Builder adb = new AlertDialog.Builder(c);
		// Nothing special here, just show the dialog
		adb.setTitle("Not enough memory!");
		adb.setIcon(android.R.drawable.ic_dialog_alert);
		adb.setMessage("There is not enough available memory.\nTry deleting some unsued applications first.");
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		adb.show();
	}

	/**
	 * super.applyTheme runs first because it is what sets rootBG. A value of -1 leaves the list
	 * background unchanged.
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();

		if (rootBG != -1) {
			if (listView != null)
				listView.setBackgroundResource(rootBG);

			if (hadithAdapter != null)
				hadithAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Extends the shared extractor so the list is rebuilt when extraction ends. Its onPostExecute
	 * runs on the UI thread, so the reloads below run there, repeating loadTranslation's language
	 * choice.
	 */
	public class ExtractDataAsyncClass extends com.calridex.hadithcollectionpro.util.ExtractDataAsyncClass {

		public  ExtractDataAsyncClass(Context cxt, String name, String loc) {
			super(cxt, name, loc);
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Cleared so that later loads start without the corruption flag left over from before
			// extraction.
			Util.dataCorrupted = false;
			Toast.makeText(context, "All done.", Toast.LENGTH_LONG).show();

			bookmarks = Util.getBookmarks(bookNo, subBook);
			dataArabic = Util.loadDataArabic(bookNo, subBook);

			// Get the language code
			int languageCode = PreferenceUtil.getLanguageCode();

			switch (languageCode) {
				case Util.URDU:
					translations = Util.loadDataUrdu(bookNo, subBook);
					break;
				default:
					translations = Util.loadDataEnglish(bookNo, subBook);
					break;
			}

			// Set up the list view
			hadithAdapter = new HadithAdapter(HadithList.this.getApplicationContext(), bookNo, subBook, bookmarks, dataArabic, translations, false);
			listView.setAdapter(hadithAdapter);
		}
	}
}
