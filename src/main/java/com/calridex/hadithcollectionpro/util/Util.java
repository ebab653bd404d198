/*
 * Holds the app's shared static state and its helpers, built around one application Context that
 * getInstance stores and most methods read without a null check. Hadith text, translations,
 * references, grades and Arabic pre and post sanad arrays are found by mapping a book number and a
 * zero-based sub-book to a ".qpd" data file and a one-based section, which XMLParser reads from
 * the saved data storage path. Bookmarks live on disk as one "<book>_<subBook>.bkm" file per
 * sub-book and are mirrored in the BOOKMARKS table under the key "book-subBook". It also reads and
 * writes the search data lines, picks where extracted data goes, checks connectivity, shows toasts
 * and schedules a reminder alarm and notification.
 */
package com.calridex.hadithcollectionpro.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.calridex.hadithcollectionpro.AlarmReceiver;
import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.Reminder;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.listeners.ThemeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class Util {
	
	public static boolean changedFont = false;
	public static boolean changedTranslation = false;
	/**
	 * Set by the first getInstance call and null until then. isNetworkAvailable(), getSubBookName,
	 * loadBooksEnglish, loadBooksArabic, getBookName, triggerNotification and scheduleTransaction
	 * use it without checking, so getInstance must have run before any of them.
	 */
	private static Context context = null;
	public static ImageView header = null;
	public static int hadithPosition = 0;
	/**
	 * Lines of the search data as last read by readData. getValidIndex reads its size, so it must
	 * be non-null before that call.
	 */
	public static ArrayList<String> DATA = null;
	public static ArrayList<ThemeListener> THEME_LISTENERS = null;
	public static boolean isDetail = false;
	public static boolean RELOAD_DATA = false;
	/**
	 * Bookmark cache keyed "book-subBook", for example "3-12". saveBookmarks updates one entry at
	 * a time, but getBookmarks(int) swaps in a new table, so after that call the cache holds only
	 * the chosen book's entries.
	 */
	public static Hashtable<String, ArrayList<Bookmark>> BOOKMARKS = null;
	/**
	 * Folder name that getRoot appends to the chosen storage root. Bookmark files already saved
	 * under one name aren't found under another.
	 */
	public static String ROOT_DIRECTORY = "HadithCollection";
	public static final String TAG = Util.class.getSimpleName();
	/**
	 * getHadithData sets this to true when a data file is absent. This class never sets it back to
	 * false.
	 */
	public static boolean dataCorrupted = false;
	private static Util instance = null;
	public static boolean changedTheme = false;
	
	public static boolean refreshAdapter = false;
	public static boolean twitterSignInPending = false;
	public static Uri twitterCallBackUri = null;
	public static final String TWITTER_CALLBACK_URL = "oauth://quarterpi";
	
	public static final int INTENT_SETTINGS = 0;
	public static final int INTENT_TRANSLATION = 333;
	public static final int INTENT_TWITTER_LOGIN = 666;
	public static final int INTENT_BOOKMARKS = 777;
	
	/**
	 * loadTranslation and getTranslationName treat any code other than URDU as English, so ENGLISH
	 * is never tested directly.
	 */
	public static final int URDU = 2;
	public static final int ENGLISH = 1;
	
	/**
	 * These book numbers pick the case in every switch below and begin each bookmark file name, so
	 * they must stay distinct and keep matching the files already on disk.
	 */
	public static final int BOOK_BUKHARI = 1;
	public static final int BOOK_MUSLIM = 2;
	public static final int BOOK_ABU_DAWUD = 3;
	public static final int BOOK_MUWATTA = 4;	
	public static final int BOOK_NASAI = 5;
	public static final int BOOK_TRIMDHI = 6;
	public static final int BOOK_IBN_MAJAH = 7;	
	public static final int BOOK_RIYAD_SALIHIN = 8;
	public static final int BOOK_ADAB_MUFRAD = 9;	
	public static final int BOOK_SHAMAIL_MUHAMMADIYA = 10;
	public static final int BOOK_BULUG_MARAM = 11;
	public static final int BOOK_40_HADITH_NABAWI = 12;
	public static final int BOOK_40_HADITH_QUDSI = 13;
	
	public static final int ARABIC_ONLY = 1;
	public static final int TRANSLATION_ONLY = 2;
	public static final int BOTH_ARABIC_TRANSLATION = 3;
	
	public static final int FLAG_SIGN_OUT = 0;
	public static final int FLAG_SIGN_IN = 1;
	public static final int FLAG_FB_DIALOG = 2;
	
	public static Context getContext() {
		return context;
	}

	/**
	 * Only the first call ever runs this. It sets each shared collection only if it is still null,
	 * so lists that already hold data are kept.
	 */
	private Util(Context con) {
		context = con;
		
		if(BOOKMARKS == null) {
			BOOKMARKS = new Hashtable<String, ArrayList<Bookmark>>();
		}
		
		if(THEME_LISTENERS == null) {
			THEME_LISTENERS = new ArrayList<ThemeListener>();
		}
	}

	/**
	 * Stores the application context, not the one passed in, so the shared field outlives any
	 * Activity that made the call. Later calls ignore their argument and return the first
	 * instance.
	 */
	public static Util getInstance(Context con) {		
		if(instance == null) {
			instance = new Util(con.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Cuts data to exactly length characters, with the last three being "...". For example, a
	 * 21-character title with length 18 becomes its first 15 characters plus "...". Null, or a
	 * string no longer than length, comes back unchanged.
	 */
	public static String getShortString(String data, int length) {
		
		if(data != null && data.length() > length) {
			data = data.substring(0, length-3) + "...";
		}
		
		return data;
		
	}
	
	/**
	 * Same trimming, with a fixed limit of 18 characters.
	 */
	public static String getShortString(String data) {
		
		return getShortString(data, 18);
		
	}
	
	/**
	 * Returns null when getInstance hasn't run. Otherwise the path always ends in a separator, so
	 * callers can append a file or folder name directly.
	 */
	public static String getRoot() {
		
		String folder = null;
		
		if(context != null) {
			
			File root = null;
			
			// The app's own external directory. It can be null, for example when shared storage
			// isn't available.
			File dir = context.getExternalFilesDir(null);
			
			if(dir != null && dir.canRead() && dir.canWrite()) {
				root = dir;
			}
			else {
				// The public external root is used only when its state is MEDIA_MOUNTED. Otherwise
				// root stays null and the saved data path is used below.
				String state = Environment.getExternalStorageState();
				
				if(Environment.MEDIA_MOUNTED.equals(state)) {
					root = Environment.getExternalStorageDirectory();
				}
			}

			if(root != null) {
				folder = root + File.separator + ROOT_DIRECTORY + File.separator;
			}
			else {
				// Neither external location was usable, so the path is built from the data storage
				// location that extractDataIfPossible saved.
				folder = PreferenceUtil.getDataStoragePath() + "bookmarks/";
			}
		}
		
		return folder;
			
	}
	
	/**
	 * Creates the root folder if needed, then returns root plus "bookmarks" and a separator. It
	 * doesn't create that last folder; getBookmarks(int) and saveBookmarks do that themselves
	 * before they use it.
	 */
	public static String getBookmarksPath() {
		String path = getRoot();
		if(path != null) {
			File file = new File(path);
			
			if(!file.exists()) {
				file.mkdirs();
			}
			
			path += "bookmarks" + File.separator;
		}
		else {
			Log.e(TAG + "Util", "Bookmarks Path is null " + path);
		}
		return path;
	}
	
	/**
	 * Lists the bookmarks folder and loads every "<bookNo>_<subBook>.<ext>" file into a new
	 * BOOKMARKS table. A file that fails to parse is logged and skipped. Returns the previous
	 * table unchanged when there is no path.
	 */
	public static Hashtable<String, ArrayList<Bookmark>> getBookmarks(int bookNo) {
		
		String path = getBookmarksPath();
		
		if(path != null) {
			
			BOOKMARKS = new Hashtable<String, ArrayList<Bookmark>>();
			
			File file = new File(path);
			
			if(!file.exists()) {
				file.mkdirs();
			}
			
			File[] files = file.listFiles();
			
			if(files != null && files.length > 0) {
				for(int i = 0; i < files.length; i++) {
					File temp = files[i];
					if(temp != null) {
						String fileName = temp.getName();
						// The trailing "_" keeps books apart: for bookNo 1, "1_4.bkm" matches but
						// "11_4.bkm" doesn't, because "11_" doesn't start with "1_".
						if(fileName != null && fileName.startsWith(bookNo + "_") && fileName.indexOf(".") != -1) {
							try {
								// Strips the extension, then splits: "3_12.bkm" becomes "3_12",
								// then ["3", "12"].
								fileName = fileName.substring(0, fileName.lastIndexOf("."));
								String[] split = fileName.split("_");
								int book = Integer.parseInt(split[0]);
								
								if(book == bookNo) {
									// A name with no second part, or a non-numeric one, throws
									// here, and the catch below skips that file.
									int subBook = Integer.parseInt(split[1]);
									
									// getBookmarks(book, subBook) returns null for an empty file
									// or one with no valid line. Hashtable rejects a null value,
									// so this put throws and the catch skips that sub-book,
									// leaving it with no entry.
									BOOKMARKS.put(book + "-" + subBook, getBookmarks(book, subBook));
								}
							} catch (Exception e) {
								e.printStackTrace();
								if(e.getMessage() != null) {
									Log.i("Util", e.getMessage());
								}
							}
						}
					}
				}
			}
		}
		
		return BOOKMARKS;
		
	}
	
	/**
	 * Each line of the file is "verse-note", the note URI-encoded and possibly empty. Returns null,
	 * not an empty list, when the file is missing, empty or has no valid line.
	 */
	public static ArrayList<Bookmark> getBookmarks(int book, int subBook) {
		
		ArrayList<Bookmark> bookmarks = null;
		
		// For book 3 and sub-book 12 the file is "<bookmarks path>3_12.bkm", the same name that
		// saveBookmarks writes.
		File file = new File(getBookmarksPath() + book + "_" + subBook + ".bkm");
		
		String content = null;
		if(file.exists()) {
			content = readFile(file);
		}
		
		if(content != null && content.length() > 0) {
			// String.split drops trailing empty strings, so the final newline that saveBookmarks
			// writes doesn't create an extra entry.
			String[] tempBookmarks = content.split("\n");
			if(tempBookmarks != null && tempBookmarks.length > 0) {
				for(int i = 0; i < tempBookmarks.length; i++) {
					// Only the first "-" ends the verse, so a note may hold "-" itself.
					String[] data = tempBookmarks[i].split("-", 2);
					if(data != null && data.length > 0) {
						Bookmark bookmark = new Bookmark();
						try {
							// parseInt throws on an empty or non-numeric verse part, and continue
							// drops just that line, so one bad line doesn't lose the rest.
							bookmark.setVerse(Integer.parseInt(data[0]));
							// A line with no "-" gives a bookmark whose note is never set.
							if(data.length == 2) {
								bookmark.setNote(Uri.decode(data[1]));
							}
							if(bookmarks == null) {
								bookmarks = new ArrayList<Bookmark>();
							}
							bookmarks.add(bookmark);
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
		}

		return bookmarks;
		
	}
	
	/**
	 * Replaces the file for this sub-book with the whole list and makes the cache entry match. A
	 * null or empty list deletes the file. Callers such as removeBookmark change only the
	 * in-memory list, so this call is what makes the change last.
	 */
	public static void saveBookmarks(int book, int subBook, ArrayList<Bookmark> bookmarks) {
		
		File file = new File(getBookmarksPath() + book + "_" + subBook + ".bkm");
		File parent = file.getParentFile();
		if(parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		
		if(bookmarks != null && bookmarks.size() > 0) {
			
			FileOutputStream output = null;
			
			try {
				
				// Opening a FileOutputStream empties any existing file, so the file ends up
				// holding exactly the lines written below.
				output = new FileOutputStream(file);
				for(int i = 0; i < bookmarks.size(); i ++) {
					Bookmark bookmark = bookmarks.get(i);
					if(bookmark != null) {
						// Must stay in the "verse-note" form read back by getBookmarks(book,
						// subBook); a null note is written as empty, and the note is URI-encoded
						// so that a line break in it can't end the line.
						String data = bookmark.getVerse() + "-" + (bookmark.getNote() == null ? "" : Uri.encode(bookmark.getNote())) + "\n";
						output.write(data.getBytes());
					}
				}
				
				// The cache changes only after every line is written. If a write throws, the code
				// jumps to the catch and the old cache entry stays.
				if(BOOKMARKS == null) {
					BOOKMARKS = new Hashtable<String, ArrayList<Bookmark>>();
				}

				// Stores the caller's own list, not a copy, so later changes to that list show up
				// in the cache.
				BOOKMARKS.put(book + "-" + subBook, bookmarks);
			}
			catch (Exception e) {
				Log.e("Util", e.getMessage());
			}
			finally {
				if(output != null) {
					try {
						output.close();
					} catch (IOException e) {
						Log.e("Util", e.getMessage());
					}
				}
			}
		}
		else {
			// No bookmarks left means there is no file, instead of an empty one.
			// getBookmarks(book, subBook) then returns null for this sub-book.
			if(file.exists()) {
				file.delete();
			}			
			if(BOOKMARKS == null) {
				BOOKMARKS = new Hashtable<String, ArrayList<Bookmark>>();
			}
			// The cache entry becomes the given empty list, or goes for a null one (a Hashtable takes
			// no null), so lookups see "no bookmarks" rather than a stale list.
			if(bookmarks == null) {
				BOOKMARKS.remove(book + "-" + subBook);
			}
			else {
				BOOKMARKS.put(book + "-" + subBook, bookmarks);
			}
		}
		
		
	}
	
	/**
	 * Scans the list in order and stops at the first bookmark with this verse. A null or empty
	 * list gives false, and null items are skipped.
	 */
	public static boolean isBookmark(int verse, ArrayList<Bookmark> bookmarks) {
		boolean isBookmark = false;
		if(bookmarks != null && bookmarks.size() > 0) {
			for(int i = 0; i < bookmarks.size(); i ++) {
				Bookmark bookmark = bookmarks.get(i);
				if(bookmark != null && bookmark.getVerse() == verse) {
					isBookmark = true;
					break;
				}
			}
		}
		
		return isBookmark;
	}
	
	/**
	 * Removes only the first bookmark whose verse matches. Any later duplicates stay. If there is
	 * no match, or the list is null, nothing happens.
	 */
	public static void removeBookmark(int verse, ArrayList<Bookmark> bookmarks) {
		int index = -1;
		if(bookmarks != null && bookmarks.size() > 0) {
			for(int i = 0; i < bookmarks.size(); i ++) {
				Bookmark bookmark = bookmarks.get(i);
				if(bookmark != null && bookmark.getVerse() == verse) {
					index = i;
					break;
				}
			}
		}
		
		if(index != -1) {
			// remove(int) removes by position, not by value, so the index found above is what
			// decides which item goes.
			bookmarks.remove(index);
		}
	}
	
	/**
	 * Clears every bookmark of a book by saving an empty list for each sub-book index, which
	 * deletes each file and sets each cache entry to that one shared empty list.
	 */
	public static void removeAllBookmarks(int selectedBook) {
		
		// selectedBook must be one of the BOOK_ constants, because the name array's length sets
		// how many sub-books there are.
		int subBooks = loadBooksEnglish(selectedBook).length;
		
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		
		// The loop includes the upper bound: a book with 97 sub-book names clears indexes 0
		// through 97.
		for(int subBook = 0; subBook <= subBooks; subBook ++) {
			Util.saveBookmarks(selectedBook, subBook, bookmarks);
		}
		
	}
	
	/**
	 * Returns true whenever getActiveNetworkInfo gives a non-null entry. It shows no message and
	 * needs the context from getInstance.
	 */
	public static boolean isNetworkAvailable() {

		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		return activeNetwork != null;

	}
	
	/**
	 * Same test as above, but it also shows a short toast when there is no active network. It
	 * returns false without a toast when getInstance hasn't run.
	 */
	public static boolean isNetworkAvailable(boolean fromDialog) {

		boolean isAvailable = false;
		
		if(context != null) {
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if(activeNetwork != null) {
				isAvailable = true;
			}
			
			if(!isAvailable) {
				showToast("You need an active Internet connection.", Toast.LENGTH_SHORT);
			}
		}
		
		return isAvailable;

	}
	
	/**
	 * Parses the whole sub-book file on every call and then picks one entry. For example, URDU
	 * with Bukhari sub-book 0 reads section "bukhari_urdu_1" of "bukhari_urdu.qpd". hadith must be
	 * a valid index whenever the array is non-empty. There is no length check here, unlike
	 * loadReference.
	 */
	public static String loadTranslation(int bookNo, int subBook, int hadith, int languageCode) {
		
		String[] dataSecondLanguage = null;
		
		switch (languageCode) {
		case URDU:
			dataSecondLanguage = loadDataUrdu(bookNo, subBook);
			break;			
		default:
			dataSecondLanguage = loadDataEnglish(bookNo, subBook);
			break;
		}
		
		return (dataSecondLanguage != null && dataSecondLanguage.length > 0 ? dataSecondLanguage[hadith] : null);
		
	}
	
	/**
	 * Same lookup for the Arabic text. The index must be in range once the array is non-empty.
	 */
	public static String loadArabic(int bookNo, int subBook, int hadith) {
		
		String[] data = loadDataArabic(bookNo, subBook);
		
		return (data != null && data.length > 0 ? data[hadith] : null);
		
	}
	
	/**
	 * Returns null both when the data isn't there and when hadith is past the end of the reference
	 * array.
	 */
	public static String loadReference(int bookNo, int subBook, int hadith) {
		
		String[] dataReference = loadDataReference(bookNo, subBook);
		
		return (dataReference != null && dataReference.length > hadith ? dataReference[hadith] : null);
		
	}
	
	/**
	 * Like loadReference, it checks the bounds and returns null for a missing grade or one out of
	 * range.
	 */
	public static String loadGrade(int bookNo, int subBook, int hadith) {
		
		String[] grades = loadGrade(bookNo, subBook);
		
		return (grades != null && grades.length > hadith ? grades[hadith] : null);
		
	}
	
	/**
	 * Returns "" instead of null when the data or index is missing.
	 */
	public static String loadPreSanad(int bookNo, int subBook, int hadith) {
		
		String[] data = loadPreSanad(bookNo, subBook);
		
		return (data != null && data.length > hadith ? data[hadith] : "");
		
	}
	
	/**
	 * Same as loadPreSanad, for the text after the sanad. A missing value gives "".
	 */
	public static String loadPostSanad(int bookNo, int subBook, int hadith) {
		
		String[] data = loadPostSanad(bookNo, subBook);
		
		return (data != null && data.length > hadith ? data[hadith] : "");
		
	}
	
	/**
	 * subBook is a zero-based index into the book's English name array. An unknown book gives "".
	 * An index out of range throws, because there is no check.
	 */
	public static String getSubBookName(int bookNo, int subBook) {
		
		String subBookName = "";
		
		switch (bookNo) {
		
		case BOOK_BUKHARI:
			subBookName = context.getResources().getStringArray(R.array.books_sahih_bukhari_english)[subBook];
			break;
			
		case BOOK_MUSLIM:
			subBookName = context.getResources().getStringArray(R.array.books_sahih_muslim_english)[subBook];
			break;
			
		case BOOK_MUWATTA:
			subBookName = context.getResources().getStringArray(R.array.books_muwatta_english)[subBook];
			break;
			
		case BOOK_ABU_DAWUD:
			subBookName = context.getResources().getStringArray(R.array.books_sunan_abu_dawud_english)[subBook];
			break;
			
		case BOOK_NASAI:
			subBookName = context.getResources().getStringArray(R.array.books_Sunan_an_Nasai_english)[subBook];
			break;
			
		case BOOK_TRIMDHI:
			subBookName = context.getResources().getStringArray(R.array.books_Jami_at_Tirmidhi_english)[subBook];
			break;
			
		case BOOK_IBN_MAJAH:
			subBookName = context.getResources().getStringArray(R.array.books_Sunan_Ibn_Majah_english)[subBook];
			break;
			
		case BOOK_RIYAD_SALIHIN:
			subBookName = context.getResources().getStringArray(R.array.books_Riyad_as_Salihin_english)[subBook];
			break;
			
		case BOOK_ADAB_MUFRAD:
			subBookName = context.getResources().getStringArray(R.array.books_Al_Adab_Al_Mufrad_english)[subBook];
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA:
			subBookName = context.getResources().getStringArray(R.array.books_Shama_il_Muhammadiyah_english)[subBook];
			break;
			
		case BOOK_BULUG_MARAM:
			subBookName = context.getResources().getStringArray(R.array.books_Bulugh_al_Maram_english)[subBook];
			break;
			
		case BOOK_40_HADITH_NABAWI:
			subBookName = context.getResources().getStringArray(R.array.books_40_Hadith_Nawawi_english)[subBook];
			break;
			
		case BOOK_40_HADITH_QUDSI:
			subBookName = context.getResources().getStringArray(R.array.books_40_Hadith_Qudsi_english)[subBook];
			break;
			
		default:
			break;
		}
		
		return subBookName;
		
	}
	
	/**
	 * Turns any failure from getHadithData, including a parser error, into a null result after
	 * printing the stack trace.
	 */
	public static String[] loadXMLData(String XMLFile, String subBook) {
		String[] data = null;
		try {
			data = getHadithData(XMLFile, subBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	/**
	 * Reads one section of a data file. For example, data path "/x/", file "bukhari_ar" and
	 * section "bukhari_ar_1" mean file "/x/bukhari_ar.qpd" and section "bukhari_ar_1". A missing
	 * file or an IOException gives an empty array, not null.
	 */
	public static String[] getHadithData(String fileName, String subBook) throws XmlPullParserException {

		String fileLocation = PreferenceUtil.getDataStoragePath() + fileName + ".qpd";		

		File file = new File(fileLocation);
		
		ArrayList<String> hadithData = new ArrayList<String>();		
		if(file.exists()) {			
			try {
				XMLParser parse = new XMLParser(file, subBook);
				hadithData = parse.getSubBookData();
			} catch (IOException e) {
				Log.e("Util", e.getMessage());
			}
		}
		else {
			// Only a missing file sets the flag. A read error just gets logged.
			dataCorrupted = true;
		}
		
		//ArrayList to String[]
		return hadithData.toArray(new String[hadithData.size()]);

	}
	
	/**
	 * Chooses where data.zip is extracted: writable external storage first, then internal storage.
	 * If neither has more than 80 of the units StorageHelper reports, it shows a dialog. The
	 * extraction runs on ExtractDataAsyncClass, and getHadithData later reads files from the path
	 * saved here.
	 */
	public static void extractDataIfPossible(Context context) {
		
		StorageHelper storageHelper = new StorageHelper();
		Log.i("storageHelper Total : ", "" + storageHelper.externalTotal());
		Log.i("storage Available : ", "" + storageHelper.externalAvailable());
		Log.i("storageHelper Busy : ", "" + storageHelper.externalBusy());
		
		
		String unzipLocation = null;
		ExtractDataAsyncClass asyncTask = null;
		
		if (storageHelper.isExternalStorageAvailableAndWriteable()) {

			// 80 is compared with StorageHelper's own values, so it uses whatever units those
			// methods return.
			if (storageHelper.externalAvailable() > 80) {

				unzipLocation = Environment.getExternalStorageDirectory()
						+ "/Android/data/";

				asyncTask = new ExtractDataAsyncClass(context,
						"data.zip", unzipLocation);
				asyncTask.execute();

				// The path is saved right after the task starts. It is recorded before the
				// extraction has finished.
				PreferenceUtil.saveDataStoragePath(unzipLocation);

			} else if (storageHelper.internalAvailable() > 80) {

				unzipLocation = context.getFilesDir() + "/";

				asyncTask = new ExtractDataAsyncClass(context,
						"data.zip", unzipLocation);
				asyncTask.execute();

				PreferenceUtil.saveDataStoragePath(unzipLocation);

			} else {
				showAlertDialog(context);
			}
		} else {

			// External storage isn't writable, so only internal space is checked.
			if (storageHelper.internalAvailable() > 80) {
				
				unzipLocation = context.getFilesDir() + "/";

				asyncTask = new ExtractDataAsyncClass(context,
						"data.zip", unzipLocation);
				asyncTask.execute();

				PreferenceUtil.saveDataStoragePath(unzipLocation);

			} else {
				showAlertDialog(context);
			}
		}
	}
	
	/**
	 * AlertDialog.Builder needs a context that can show a window, such as an Activity, so this
	 * uses the caller's context and not the stored application one. The OK button only closes the
	 * dialog.
	 */
	private static void showAlertDialog(Context context) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle("Not enough memory!");
		adb.setIcon(android.R.drawable.ic_dialog_alert);
		adb.setMessage("There is not enough available memory.\nTry deleting some unsued applications first.");
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
			}
		});
		adb.show();
	}
	
	/**
	 * Every loader below follows one pattern: the book chooses a file base name, and the section
	 * is that name plus "_" plus subBook + 1. So sub-book 0 of Muslim reads "muslim_ar_1" from
	 * "muslim_ar.qpd". An unknown book gives null.
	 */
	public static String[] loadDataArabic(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_ar", "bukhari_ar_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_ar","muslim_ar_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_ar","abudawud_ar_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_ar","malik_ar_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_ar","nasai_ar_" + (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_ar", "tirmidhi_ar_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_ar","ibnmajah_ar_" +  (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_ar","riyadussaliheen_ar_" +  (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_ar", "adab_ar_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_ar","shamail_ar_" +  (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_ar","bulugh_ar_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_ar","nabawi_ar_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_ar","qudsi_ar_" + (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * English text, using the "_eng" base names and the same one-based sections.
	 */
	public static String[] loadDataEnglish(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_eng", "bukhari_eng_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_eng","muslim_eng_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_eng","abudawud_eng_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_eng","malik_eng_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_eng","nasai_eng_" + (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_eng", "tirmidhi_eng_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_eng","ibnmajah_eng_" +  (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_eng","riyadussaliheen_eng_" +  (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_eng", "adab_eng_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_eng","shamail_eng_" +  (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_eng","bulugh_eng_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_eng","nabawi_eng_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_eng","qudsi_eng_" + (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Urdu text, using the "_urdu" base names. loadTranslation picks this for the URDU code.
	 */
	public static String[] loadDataUrdu(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_urdu", "bukhari_urdu_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_urdu","muslim_urdu_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_urdu","abudawud_urdu_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_urdu","malik_urdu_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_urdu", "nasai_urdu_" + (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_urdu","tirmidhi_urdu_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_urdu", "ibnmajah_urdu_" + (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_urdu", "riyadussaliheen_urdu_" + (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_urdu", "adab_urdu_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_urdu", "shamail_urdu_" + (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_urdu","bulugh_urdu_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_urdu", "nabawi_urdu_" + (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_urdu", "qudsi_urdu_" + (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Reference text, using the "_ref" base names. loadReference guards the index that it reads.
	 */
	public static String[] loadDataReference(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_ref", "bukhari_ref_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_ref", "muslim_ref_" + (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_ref","abudawud_ref_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_ref","malik_ref_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_ref","nasai_ref_" + (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_ref","tirmidhi_ref_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_ref","ibnmajah_ref_" +  (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_ref","riyadussaliheen_ref_" +  (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_ref", "adab_ref_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_ref","shamail_ref_" +  (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_ref", "bulugh_ref_" + (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_ref","nabawi_ref_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_ref", "qudsi_ref_" + (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Grades, using the "_grade" base names, read by index through loadGrade(bookNo, subBook,
	 * hadith).
	 */
	public static String[] loadGrade(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_grade", "bukhari_grade_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_grade","muslim_grade_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_grade","abudawud_grade_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_grade", "malik_grade_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data =  loadXMLData("nasai_grade", "nasai_grade_" + (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_grade", "tirmidhi_grade_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_grade", "ibnmajah_grade_" + (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_grade", "riyadussaliheen_grade_" + (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_grade", "adab_grade_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_grade","shamail_grade_" +  (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_grade","bulugh_grade_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_grade","nabawi_grade_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_grade","qudsi_grade_" +  (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Its array's positions are the zero-based sub-book numbers used everywhere else, and its
	 * length is how many sub-books removeAllBookmarks clears. An unknown book gives null.
	 */
	public static String[] loadBooksEnglish(int book) {
		
		String[] data = null;
		
		switch (book) {
		
		case BOOK_BUKHARI:
			data = context.getResources().getStringArray(R.array.books_sahih_bukhari_english);
			break;
			
		case BOOK_MUSLIM:
			data = context.getResources().getStringArray(R.array.books_sahih_muslim_english);
			break;
			
		case BOOK_ABU_DAWUD:
			data = context.getResources().getStringArray(R.array.books_sunan_abu_dawud_english);
			break;
			
		case BOOK_MUWATTA:
			data = context.getResources().getStringArray(R.array.books_muwatta_english);
			break;
			
		case BOOK_NASAI:
			data = context.getResources().getStringArray(R.array.books_Sunan_an_Nasai_english);
			break;
			
		case BOOK_TRIMDHI:
			data = context.getResources().getStringArray(R.array.books_Jami_at_Tirmidhi_english);
			break;
			
		case BOOK_IBN_MAJAH:
			data = context.getResources().getStringArray(R.array.books_Sunan_Ibn_Majah_english);
			break;
			
		case BOOK_RIYAD_SALIHIN:
			data = context.getResources().getStringArray(R.array.books_Riyad_as_Salihin_english);
			break;
			
		case BOOK_ADAB_MUFRAD:
			data = context.getResources().getStringArray(R.array.books_Al_Adab_Al_Mufrad_english);
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA:
			data = context.getResources().getStringArray(R.array.books_Shama_il_Muhammadiyah_english);
			break;
			
		case BOOK_BULUG_MARAM:
			data = context.getResources().getStringArray(R.array.books_Bulugh_al_Maram_english);
			break;
			
		case BOOK_40_HADITH_NABAWI:
			data = context.getResources().getStringArray(R.array.books_40_Hadith_Nawawi_english);
			break;
			
		case BOOK_40_HADITH_QUDSI:
			data = context.getResources().getStringArray(R.array.books_40_Hadith_Qudsi_english);
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Arabic sub-book names, indexed the same way as loadBooksEnglish.
	 */
	public static String[] loadBooksArabic(int book) {
		
		String[] data = null;
		
		switch (book) {
		
		case BOOK_BUKHARI:
			data = context.getResources().getStringArray(R.array.books_sahih_bukhari_arabic);
			break;
			
		case BOOK_MUSLIM:
			data = context.getResources().getStringArray(R.array.books_sahih_muslim_arabic);
			break;
			
		case BOOK_ABU_DAWUD:
			data = context.getResources().getStringArray(R.array.books_sunan_abu_dawud_arabic);
			break;
			
		case BOOK_MUWATTA:
			data = context.getResources().getStringArray(R.array.books_muwatta_arabic);
			break;
			
		case BOOK_NASAI:
			data = context.getResources().getStringArray(R.array.books_Sunan_an_Nasai_arabic);
			break;
			
		case BOOK_TRIMDHI:
			data = context.getResources().getStringArray(R.array.books_Jami_at_Tirmidhi_arabic);
			break;
			
		case BOOK_IBN_MAJAH:
			data = context.getResources().getStringArray(R.array.books_Sunan_Ibn_Majah_arabic);
			break;
			
		case BOOK_RIYAD_SALIHIN:
			data = context.getResources().getStringArray(R.array.books_Riyad_as_Salihin_arabic);
			break;
			
		case BOOK_ADAB_MUFRAD:
			data = context.getResources().getStringArray(R.array.books_Al_Adab_Al_Mufrad_arabic);
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA:
			data = context.getResources().getStringArray(R.array.books_Shama_il_Muhammadiyah_arabic);
			break;
			
		case BOOK_BULUG_MARAM:
			data = context.getResources().getStringArray(R.array.books_Bulugh_al_Maram_arabic);
			break;
			
		case BOOK_40_HADITH_NABAWI:
			data = context.getResources().getStringArray(R.array.books_40_Hadith_Nawawi_arabic);
			break;
			
		case BOOK_40_HADITH_QUDSI:
			data = context.getResources().getStringArray(R.array.books_40_Hadith_Qudsi_arabic);
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * The Arabic text that comes before the sanad, using the "_ar_pre" base names.
	 * loadPreSanad(bookNo, subBook, hadith) turns a missing value into "".
	 */
	public static String[] loadPreSanad(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_ar_pre","bukhari_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_ar_pre","muslim_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_ar_pre","abudawud_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_ar_pre","malik_ar_pre_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_ar_pre","nasai_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_ar_pre","tirmidhi_ar_pre_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_ar_pre","ibnmajah_ar_pre_" + (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_ar_pre","riyadussaliheen_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_ar_pre","adab_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_ar_pre","shamail_ar_pre_" + (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_ar_pre","bulugh_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_ar_pre","nabawi_ar_pre_" +  (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_ar_pre","qudsi_ar_pre_" +  (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * The Arabic text that comes after the sanad, using the "_ar_post" base names.
	 */
	public static String[] loadPostSanad(int bookNo, int subBook) {
		
		String[] data = null;
		
		switch (bookNo) {
		
		case BOOK_BUKHARI :
			data = loadXMLData("bukhari_ar_post", "bukhari_ar_post_" + (subBook+1));
			break;
			
		case BOOK_MUSLIM :
			data = loadXMLData("muslim_ar_post","muslim_ar_post_" +  (subBook+1));
			break;
			
		case BOOK_ABU_DAWUD :
			data = loadXMLData("abudawud_ar_post","abudawud_ar_post_" +  (subBook+1));
			break;
			
		case BOOK_MUWATTA :
			data = loadXMLData("malik_ar_post","malik_ar_post_" + (subBook+1));
			break;
			
		case BOOK_NASAI :
			data = loadXMLData("nasai_ar_post","nasai_ar_post_" +  (subBook+1));
			break;
			
		case BOOK_TRIMDHI :
			data = loadXMLData("tirmidhi_ar_post", "tirmidhi_ar_post_" + (subBook+1));
			break;
			
		case BOOK_IBN_MAJAH :
			data = loadXMLData("ibnmajah_ar_post", "ibnmajah_ar_post_" + (subBook+1));
			break;
			
		case BOOK_RIYAD_SALIHIN :
			data = loadXMLData("riyadussaliheen_ar_post","riyadussaliheen_ar_post_" +  (subBook+1));
			break;
			
		case BOOK_ADAB_MUFRAD :
			data = loadXMLData("adab_ar_post", "adab_ar_post_" + (subBook+1));
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA :
			data = loadXMLData("shamail_ar_post", "shamail_ar_post_" + (subBook+1));
			break;
			
		case BOOK_BULUG_MARAM :
			data = loadXMLData("bulugh_ar_post", "bulugh_ar_post_" + (subBook+1));
			break;
			
		case BOOK_40_HADITH_NABAWI :
			data = loadXMLData("nabawi_ar_post", "nabawi_ar_post_" + (subBook+1));
			break;
			
		case BOOK_40_HADITH_QUDSI :
			data = loadXMLData("qudsi_ar_post", "qudsi_ar_post_" + (subBook+1));
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Display name for a book number, or null for any value outside the BOOK_ constants.
	 */
	public static String getBookName(int book) {
		
		String data = null;
		
		switch (book) {
		
		case BOOK_BUKHARI:
			data = context.getResources().getString(R.string.book_sahih_bukhari);
			break;
			
		case BOOK_MUSLIM:
			data = context.getResources().getString(R.string.book_sahih_muslim);
			break;
			
		case BOOK_ABU_DAWUD:
			data = context.getResources().getString(R.string.book_sunan_abu_dawud);
			break;
			
		case BOOK_MUWATTA:
			data = context.getResources().getString(R.string.book_maliks_muwatta);
			break;
			
		case BOOK_NASAI:
			data = context.getResources().getString(R.string.book_Sunan_an_Nasa_i);
			break;
			
		case BOOK_TRIMDHI:
			data = context.getResources().getString(R.string.book_Jami_at_Tirmidhi);
			break;
			
		case BOOK_IBN_MAJAH:
			data = context.getResources().getString(R.string.book_Sunan_Ibn_Majah);
			break;
			
		case BOOK_RIYAD_SALIHIN:
			data = context.getResources().getString(R.string.book_Riyad_as_Salihin);
			break;
			
		case BOOK_ADAB_MUFRAD:
			data = context.getResources().getString(R.string.book_Al_Adab_Al_Mufrad);
			break;
			
		case BOOK_SHAMAIL_MUHAMMADIYA:
			data = context.getResources().getString(R.string.book_Shama_il_Muhammadiyah);
			break;
			
		case BOOK_BULUG_MARAM:
			data = context.getResources().getString(R.string.book_Bulugh_al_Maram);
			break;
			
		case BOOK_40_HADITH_NABAWI:
			data = context.getResources().getString(R.string.book_40_Hadith_Nawawi);
			break;
			
		case BOOK_40_HADITH_QUDSI:
			data = context.getResources().getString(R.string.book_40_Hadith_Qudsi);
			break;
			
		default:
			break;
		}
		
		return data;
		
	}
	
	/**
	 * Looks up versionName for the package that cls belongs to. Returns null when getInstance
	 * hasn't run or the package can't be found.
	 */
	@SuppressWarnings("rawtypes")
	public static String getVersionName(Class cls) {

		String s = null;
		if (context != null) {
			try {
				ComponentName comp = new ComponentName(context, cls);
				@SuppressWarnings("deprecation")
				PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
				s = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return s;

	}
	
	/**
	 * Prefers the app's folder under the external storage root, then the internal files folder,
	 * and creates the chosen folder. Returns null when neither has more than 1 of StorageHelper's
	 * units free.
	 */
	public static String getDataFilePath() {
		
		StorageHelper storageHelper = new StorageHelper();
		
		String path = null;
		
		if(storageHelper.isExternalStorageAvailableAndWriteable() && storageHelper.externalAvailable() > 1) {
			path = Environment.getExternalStorageDirectory() + "/Android/data/com.calridex.hadithcollectionpro/";				
		}		
		else if (storageHelper.internalAvailable() > 1) {
			path = context.getFilesDir() + "/";
		}
		
		if(path != null) {
			
			File file = new File(path);
			
			if(!file.exists()) {
				file.mkdirs();
			}
			
			Log.i("Util", "Data Path = " + path);
		}
		else {
			Log.e("Util", "Data Path is null " + path);
		}
		
		return path;
	}
	
	/**
	 * Overwrites data.srh in the data file path with the given text. Returns true once the write
	 * succeeds. Null or empty data leaves the file untouched and returns false.
	 */
	public static boolean saveSearch(String data) {
		
		boolean success = false;
		if(data != null && data.length() > 0) {
			File file = new File(getDataFilePath() + "data.srh");
			
			FileOutputStream output = null;
			
			try {
				output = new FileOutputStream(file);
				output.write(data.getBytes());
				success = true;
			}
			catch (Exception e) {
				Log.e("Util", e.getMessage());
			}
			finally {
				if(output != null) {
					try {
						output.close();
					} catch (IOException e) {
						Log.e("Util", e.getMessage());
					}
				}
			}
		}
		else {
			Log.e("Util", "No data to write in the file");
		}
		
		return success;
		
	}
	
	/**
	 * Splits the search data into lines and replaces DATA only when something was read. If the
	 * read gives "", the previous DATA is returned, and that may still be null.
	 */
	public static ArrayList<String> readData(boolean isAsset) {
		
		String data = readFile(isAsset);
		
		if(data != null && data.length() > 0) {
			
			DATA = new ArrayList<String>();
			
			String[] lines = data.split("\n");
			
			if(lines != null && lines.length > 0) {
				
				for(int i = 0; i < lines.length; i ++) {
					DATA.add(lines[i]);
				}
			}
		}
		
		return DATA;
		
	}
	
	/**
	 * Reads data.srh from the app's assets or from the data file path. If the open fails, the
	 * stream stays null and readFile(InputStream) returns "".
	 */
	public static String readFile(boolean isAsset) {
		
		InputStream is = null;
		try {
			if(isAsset) {
				is = context.getResources().getAssets().open("data.srh");
			}
			else {
				is = new FileInputStream(getDataFilePath() + "data.srh");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Util.readFile(is);
		
	}
	
	/**
	 * If the open fails, the stream is null, and the shared reader turns that into "".
	 */
	public static String readFile(File file) {
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Util.readFile(fis);
		
	}
	
	/**
	 * Never returns null: a null stream or read error gives whatever was read so far, possibly "".
	 * The bytes are decoded with the default charset once all are read, so a multi-byte character
	 * is never split between chunks.
	 */
	private static String readFile(InputStream fis) {
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			
			int count;
			while((count = fis.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return bytes.toString();
	}
	
	/**
	 * Moves to the next index and wraps to 0 at the end. With 5 lines, index 3 gives 4, and index
	 * 4 gives 0.
	 */
	public static int getValidIndex(int index) {
		index ++;
		return (index >= DATA.size() ? 0 : index);
	}
	
	/**
	 * Posts a notification that opens Reminder when tapped. A second call with the same id
	 * replaces the one already shown instead of adding another.
	 */
	public static void triggerNotification(int id)
	{		
		Calendar cal = Calendar.getInstance();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	 
		Intent notificationIntent = new Intent(context, Reminder.class);
		// Request code 0 and no flags, so each call gets back the PendingIntent the system already
		// holds for this same Reminder intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		  
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("Hadith Collection").setWhen(cal.getTimeInMillis())
				.setContentTitle("Hadith Collection").setContentText("Your daily Hadith is here")
				.setContentIntent(pendingIntent).build();
	 
		// With auto-cancel set, the notification goes away once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		notificationManager.notify(id, notification);
	}
	
	public static void scheduleTransaction()
	{		
		/*Hour is fixed to 9 a.m. 
		Then keeping today as master, 
		tomorrow, i.e. + 1 day from today is taken into account.*/
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		// Setting 9:00 and then adding 24 hours always lands on the next day, even when called
		// before 9 a.m.; a call at 08:00 gives 09:00 tomorrow, not today. Seconds and milliseconds
		// keep their values from now.
		calendar.add(Calendar.HOUR, 24);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		// Saves the alarm time as text, for example "05-Mar-2024 09:00", through PreferenceUtil.
		PreferenceUtil.saveScheduleTime(dateFormat.format(calendar.getTime()));
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.calridex.hadithcollection.action.SCHEDULE");
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);	
		// The same action, receiver and request code 1192 give back the same PendingIntent each
		// time, so AlarmManager.set replaces the earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1192,
	            intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		
	}
	
	/**
	 * Any code other than URDU returns "English", which matches the default case in
	 * loadTranslation.
	 */
	public static String getTranslationName(int code) {
		
		String name = null;
		
		switch (code) {
		
		case URDU:
			name = "Urdu";
			break;

		default:
			name = "English";
			break;
		}
		
		return name;
		
	}
	
	/**
	 * Any length other than LENGTH_SHORT shows a long toast. Nothing is shown until getInstance
	 * has stored the context.
	 */
	public static void showToast(String message, int length) {
		if(context != null) {
			if(length == Toast.LENGTH_SHORT) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
	}

}
