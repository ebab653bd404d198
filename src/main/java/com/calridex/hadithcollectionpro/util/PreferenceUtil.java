/*
 * Stores and reads the app's settings as key/value pairs in one Android SharedPreferences file
 * named by PREFS_PRIVATE. Settings are handled by static getter and setter pairs, and each pair
 * shares one key constant. Every method first checks a context that is captured once, when the
 * class is initialized. Without that context a getter returns its local fallback and a setter does
 * nothing. With it, a setter opens the file, puts one key and commits, and a getter reads one key
 * with a default for a missing entry. Several local fallbacks differ from those defaults, so
 * "unset" can come back as two different values.
 */
package com.calridex.hadithcollectionpro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Holds no instance state: every member is static, and all calls share the single context field
 * and the single preferences file.
 */
public class PreferenceUtil {

    /**
     * Every getSharedPreferences call passes this same name, under MODE_MULTI_PROCESS or
     * MODE_PRIVATE, so all keys below live together in one file.
     */
    public static final String PREFS_PRIVATE = "PREFS_PRIVATE";
    /**
     * The key strings are what is written to disk. Changing the text of one leaves previously
     * saved values unreachable, and reads then return their defaults.
     */
    public static final String KEY_KEYWORD = "com.calridex.hadithcollection.KEY_KEYWORD";
    /**
     * Evaluated once, when the class is first initialized. If Util.getContext() yields null at
     * that moment, the field stays null for the life of the process: every getter returns its
     * fallback and every setter silently stores nothing.
     */
    private static final Context context = Util.getContext();
    public static final String KEY_IS_SHOW_NOTIFICATION = "com.calridex.hadithcollection.KEY_IS_SHOW_NOTIFICATION";
    public static final String KEY_SCHEDULE_TIME = "com.calridex.hadithcollection.KEY_SCHEDULE_TIME";
    public static final String KEY_THEME = "com.calridex.hadithcollection.KEY_THEME";
    public static final String KEY_START_INDEX = "com.calridex.hadithcollection.KEY_START_INDEX";
    public static final String KEY_SCRIPT_FONT_SIZE = "com.calridex.hadithcollection.KEY_SCRIPT_FONT_SIZE";
    public static final String KEY_TRANSLATION_FONT_SIZE = "com.calridex.hadithcollection.KEY_TRANSLATION_FONT_SIZE";
    public static final String KEY_SHOW_RATE = "com.calridex.hadithcollection.KEY_SHOW_RATE";
    public static final String KEY_LANGUAGE_CODE = "com.calridex.hadithcollection.KEY_LANGUAGE_CODE";
    public static final String KEY_SHARE_HADITH_CHOICE = "com.calridex.hadithcollection.KEY_SHARE_HADITH_CHOICE";
    /**
     * Both data-extracted methods go through this constant, so the stored key is exactly this
     * text, trailing digit included. A flag stored under any other text reads as not extracted.
     */
    public static final String KEY_IS_DATA_EXTRACTED = "com.calridex.hadithcollection.KEY_IS_DATA_EXTRACTED5";
    public static final String KEY_DATA_STORAGE_PATH = "com.calridex.hadithcollection.KEY_DATA_STORAGE_PATH";
    public static final String KEY_FULL_SCREEN = "com.calridex.hadithcollection.KEY_FULL_SCREEN";
    public static final String KEY_IS_TW_SIGNED_IN = "com.calridex.hadithcollection.KEY_IS_TW_SIGNED_IN";
    public static final String KEY_IS_FB_SIGNED_IN = "com.calridex.hadithcollection.KEY_IS_FB_SIGNED_IN";
    public static final String KEY_IS_ARABIC_CHECKED = "com.calridex.hadithcollection.KEY_IS_ARABIC_CHECKED";
    public static final String KEY_IS_REF_CHECKED = "com.calridex.hadithcollection.KEY_IS_REF_CHECKED";
    public static final String KEY_IS_TRANS_CHECKED = "com.calridex.hadithcollection.KEY_IS_TRANS_CHECKED";
    public static final String KEY_LAUNCH_COUNTER = "com.calridex.hadithcollection.KEY_LAUNCH_COUNTER";
    public static final String KEY_IS_DARK_THEME = "com.calridex.hadithcollection.KEY_IS_DARK_THEME";

    /*
     * Returns Schedule Time
     */
    public static String getScheduleTime() {
        // The fallback here is null, used only when there is no context. A context with no saved
        // time returns "" instead, so callers must handle both.
        String scheduleTime = null;
        if (context != null) {
            // The schedule, notification, start-index and keyword methods open the file with
            // MODE_MULTI_PROCESS, which asks Android to recheck the file on disk for changes made
            // by another process. The methods further down open the same file with MODE_PRIVATE.
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            scheduleTime = prefsPrivate.getString(KEY_SCHEDULE_TIME, "");
        }
        return scheduleTime;
    }

    /*
     * Save Schedule Time in Shared Preference
     */
    public static void saveScheduleTime(String time) {
        if (context != null) {
            // Logs the value before it is stored, so a null time is logged as "time null" and is
            // then saved as null.
            Log.i("PreferenceUtil", "time " + time);
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putString(KEY_SCHEDULE_TIME, time);
            // commit writes the change before returning. Its boolean result is not checked, and
            // the method has no return value.
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns true if notifications should be shown, false if not
     */
    public static boolean isShowNotification() {
        // Without a context this returns false, yet a context with no saved choice returns true.
        // Notifications therefore default to on only when the preferences can actually be read.
        boolean notify = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            // The default of true means a fresh install reads notifications as enabled until
            // setIsShowNotification(false) is called.
            notify = prefsPrivate.getBoolean(KEY_IS_SHOW_NOTIFICATION, true);
        }
        return notify;
    }

    /*
     * Stores boolean in shared preferences.
     */
    public static void setIsShowNotification(boolean notify) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_SHOW_NOTIFICATION, notify);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns saved start index
     */
    public static int getStartIndex() {
        // A missing context and a never-saved index both give 0, so callers cannot tell them
        // apart.
        int index = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            index = prefsPrivate.getInt(KEY_START_INDEX, 0);
        }
        return index;
    }

    /*
     * Saves start index
     */
    public static void saveStartIndex(int startIndex) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // Any int is stored as given, including negative values; nothing here checks it
            // against a range.
            prefsPrivateEditor.putInt(KEY_START_INDEX, startIndex);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns search keyword
     */
    public static String getKeyword() {
        // As with the schedule time, the result is null without a context and "" when no keyword
        // has been saved.
        String savedSearch = null;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            savedSearch = prefsPrivate.getString(KEY_KEYWORD, "");
        }
        return savedSearch;
    }

    /*
     * Saves search keyword
     */
    public static void saveKeyword(String keyword) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putString(KEY_KEYWORD, keyword);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns selected theme code
     */
    public static int getSelectedTheme() {
        // The fallback and the missing-key default are both 1, so a theme code of 1 is returned
        // whenever nothing else was saved.
        int selectedTheme = 1;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            selectedTheme = prefsPrivate.getInt(KEY_THEME, 1);
        }
        return selectedTheme;
    }

    /*
     * Saves selected theme code
     */
    public static void saveSelectedTheme(int selectedTheme) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // Stores any int. This code is kept apart from the dark-theme flag, and
            // getSelectedTheme never reads that flag.
            prefsPrivateEditor.putInt(KEY_THEME, selectedTheme);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Saves preferred font size of script
     */
    public static void saveScriptFontSize(int scriptSize) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // No bounds are applied, so a 0 or negative size is saved and later returned as is.
            prefsPrivateEditor.putInt(KEY_SCRIPT_FONT_SIZE, scriptSize);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Saves preferred font size of translation
     */
    public static void saveTranslationFontSize(int translationSize) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putInt(KEY_TRANSLATION_FONT_SIZE, translationSize);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Retrieves preferred font size of script
     */
    public static int getScriptFontSize() {
        // Without a context this returns 0, while a context with no saved size returns 30. A
        // caller using the value directly as a text size would get 0 in the first case.
        int scriptSize = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            scriptSize = prefsPrivate.getInt(KEY_SCRIPT_FONT_SIZE, 30);
        }
        return scriptSize;
    }

    /*
     * Retrieves preferred font size of translation
     */
    public static int getTranslationFontSize() {
        // Same pattern as the script size: 0 without a context, 18 when the key is missing,
        // otherwise the saved value.
        int translationSize = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            translationSize = prefsPrivate.getInt(KEY_TRANSLATION_FONT_SIZE,
                    18);
        }
        return translationSize;
    }

    /*
     * Stores boolean in shared preferences whether to Show Rate
     */
    public static void setShowRate(boolean showRate) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_SHOW_RATE, showRate);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns true if show rate otherwise false
     */
    public static boolean getShowRate() {
        // Both the local fallback and the missing-key default are true, so the rate prompt reads
        // as enabled until setShowRate(false) is stored.
        boolean showRate = true;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            showRate = prefsPrivate.getBoolean(KEY_SHOW_RATE, true);
        }
        return showRate;
    }

    /*
     * Save custom storage path
     */
    public static void saveCustomStoragePath(String value) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // The key is built inline rather than from a constant. It evaluates to
            // "com.calridex.hadithcollection.custom_storage_path", and getCustomStoragePath must
            // build exactly the same text or it will read "".
            prefsPrivateEditor.putString("com.calridex.hadithcollection"
                    + ".custom_storage_path", value);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns saved custom storage path
     */
    public static String getCustomStoragePath() {
        String value = null;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            // Must match the key text written by saveCustomStoragePath. The result is "" when
            // nothing was saved and null when there is no context.
            value = prefsPrivate.getString("com.calridex.hadithcollection"
                    + ".custom_storage_path", "");
        }
        return value;
    }

    /*
     * Save Language code
     */
    public static void saveLanguageCode(int value) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();

            // Any int is stored, but getLanguageCode remaps values of 3 or more. Saving 4, for
            // example, reads back as 1 even though 4 stays on disk.
            prefsPrivateEditor.putInt(KEY_LANGUAGE_CODE, value);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns saved language code; codes of 3 or more fall back to 1
     */
    public static int getLanguageCode() {
        // The local fallback is 0, which a context-backed read can only produce when 0 itself was
        // saved. Without a context, 0 is returned.
        int value = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            value = prefsPrivate.getInt(KEY_LANGUAGE_CODE, 1);
            // Only the upper end is clamped. Saved values 0, 1 and 2 pass through, and a saved -1
            // is also returned unchanged.
            if(value >=3) {
                value = 1;
            }
        }
        return value;
    }

    /*
     * Saves Share hadith choice
     */
    public static void saveShareHadithChoice(int value) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putInt(KEY_SHARE_HADITH_CHOICE, value);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns share hadith choice
     */
    public static int getShareHadithChoice() {
        // Returns 0 without a context but 1 when no choice has been saved, so 0 also appears if a
        // caller explicitly saved 0.
        int value = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            value = prefsPrivate.getInt(KEY_SHARE_HADITH_CHOICE, 1);
        }
        return value;
    }

    /*
     * Returns is data extracted?
     */
    public static boolean isDataExtracted() {
        boolean isDataExtracted = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            // A fresh install has no entry and reads false, so any code gated on this flag runs
            // until setDataExtracted(true) is committed.
            isDataExtracted = prefsPrivate.getBoolean(KEY_IS_DATA_EXTRACTED, false);
        }
        return isDataExtracted;
    }

    /*
     * Sets data extracted
     */
    public static void setDataExtracted(Boolean choice) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // choice is a boxed Boolean that putBoolean unboxes, so passing null throws a
            // NullPointerException here instead of storing anything.
            prefsPrivateEditor.putBoolean(KEY_IS_DATA_EXTRACTED, choice);
            prefsPrivateEditor.commit();
        }

    }

    /*
     * Saves data storage path
     */
    public static void saveDataStoragePath(String path) {
        // The suffix is appended without adding a separator, so the caller's path must end in one.
        // For example, "/sdcard/" is stored as "/sdcard/com.calridex.hadithcollection/data/", but
        // "/sdcard" becomes "/sdcardcom.quarterpi.hadithcollection/data/". A null path is stored
        // as "nullcom.quarterpi.hadithcollection/data/" by Java string concatenation.
        String dataStoragePath = path + "com.calridex.hadithcollection/data/";

        // The suffixed path has already been built by this point. Without a context it is simply
        // discarded.
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putString(KEY_DATA_STORAGE_PATH, dataStoragePath);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns data storage path
     */
    public static String getDataStoragePath() {
        String dataStoragePath = null;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            // Returns the path exactly as saveDataStoragePath stored it, suffix included. It gives
            // "" if never saved and null without a context.
            dataStoragePath = prefsPrivate.getString(KEY_DATA_STORAGE_PATH, "");
        }
        return dataStoragePath;
    }

    /*
     * Stores boolean in shared preferences whether to toggle full screen
     */
    public static void setToggleFullScreen(boolean isFullScreen) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_FULL_SCREEN, isFullScreen);
            prefsPrivateEditor.commit();
        }
    }

    /*
     * Returns true if full screen enable otherwise false
     */
    public static boolean getToggleFullScreen() {
        // Full screen is off both without a context and when no choice has been saved.
        boolean isFullScreen = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isFullScreen = prefsPrivate.getBoolean(KEY_FULL_SCREEN, false);
        }
        return isFullScreen;
    }

    /**
     * Setter overload: this takes a boolean and writes it, while the no-argument
     * isTwitterSignedIn() reads it back. The two share KEY_IS_TW_SIGNED_IN.
     */
    public static void isTwitterSignedIn(boolean isTwitterSignedIn) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_TW_SIGNED_IN, isTwitterSignedIn);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Reads false when nothing was stored or there is no context, so a sign-in counts only after
     * the boolean overload has committed true.
     */
    public static boolean isTwitterSignedIn() {
        boolean isSignedIn = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isSignedIn = prefsPrivate.getBoolean(KEY_IS_TW_SIGNED_IN, false);
        }
        return isSignedIn;
    }

    /**
     * Setter overload for the Facebook flag. It pairs with the no-argument isFacebookSignedIn()
     * through KEY_IS_FB_SIGNED_IN.
     */
    public static void isFacebookSignedIn(boolean isFbSignedIn) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_FB_SIGNED_IN, isFbSignedIn);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * False by default and without a context, mirroring the Twitter reader.
     */
    public static boolean isFacebookSignedIn() {
        boolean isSignedIn = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isSignedIn = prefsPrivate.getBoolean(KEY_IS_FB_SIGNED_IN, false);
        }
        return isSignedIn;
    }

    /**
     * Getter overload for the Arabic text option. It defaults to true both when the key is missing
     * and when there is no context.
     */
    public static boolean isArabicChecked() {
        boolean isArabicChecked = true;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isArabicChecked = prefsPrivate.getBoolean(KEY_IS_ARABIC_CHECKED, true);
        }
        return isArabicChecked;
    }

    /**
     * Setter overload paired with the no-argument isArabicChecked(). Both use
     * KEY_IS_ARABIC_CHECKED.
     */
    public static void isArabicChecked(boolean isArabicChecked) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_ARABIC_CHECKED, isArabicChecked);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Getter for the reference option, also true by default in both fallback cases.
     */
    public static boolean isRefChecked() {
        boolean isRefChecked = true;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isRefChecked = prefsPrivate.getBoolean(KEY_IS_REF_CHECKED, true);
        }
        return isRefChecked;
    }

    /**
     * Writes the reference option that the no-argument isRefChecked() reads.
     */
    public static void isRefChecked(boolean isRefChecked) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_REF_CHECKED, isRefChecked);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Getter for the translation option. Like the other two display options it starts as true, so
     * all three read as checked on a fresh install.
     */
    public static boolean isTranslationChecked() {
        boolean isTranslationChecked = true;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isTranslationChecked = prefsPrivate.getBoolean(KEY_IS_TRANS_CHECKED, true);
        }
        return isTranslationChecked;
    }

    /**
     * Writes the translation option that the no-argument isTranslationChecked() reads. The
     * parameter name differs from the getter's local variable, but the key is the same.
     */
    public static void isTranslationChecked(boolean isTransChecked) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_TRANS_CHECKED, isTransChecked);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * Stores the given count as is. Incrementing is up to the caller, which reads with
     * launchCounter() and writes back here, and the read and the write are separate operations on
     * the file.
     */
    public static void launchCounter(int launchCounter) {
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putInt(KEY_LAUNCH_COUNTER, launchCounter);
            prefsPrivateEditor.commit();
        }
    }

    /**
     * A missing key and a missing context both read as 0, so the first launch reads 0.
     */
    public static int launchCounter() {
        int launchCounter = 0;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            launchCounter = prefsPrivate.getInt(KEY_LAUNCH_COUNTER, 0);
        }
        return launchCounter;
    }

    /**
     * This flag is a separate key from the theme code. It reads false both when unset and without
     * a context.
     */
    public static boolean isDarkTheme() {
        boolean isDarkTheme = false;
        if (context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            isDarkTheme = prefsPrivate.getBoolean(KEY_IS_DARK_THEME, false);
        }
        return isDarkTheme;
    }

    /**
     * Setter overload for the dark-theme flag. Writing it does not change the value returned by
     * getSelectedTheme.
     */
    public static void isDarkTheme(boolean isDarkTheme) {
        if(context != null) {
            SharedPreferences prefsPrivate = context.getSharedPreferences(
                    PREFS_PRIVATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putBoolean(KEY_IS_DARK_THEME, isDarkTheme);
            prefsPrivateEditor.commit();
        }
    }
}
