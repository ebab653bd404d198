/*
 * Shows one hadith: the Arabic text framed by its preSanad and postSanad parts, the translation,
 * the reference, the grade and a bookmark toggle. The constructor stores every value in fields.
 * onCreateView inflates the layout, fills the views and sets text sizes from PreferenceUtil. It
 * then wires the toggle to the shared DetailViewPager.bookmarks list, which is written back
 * through Util.saveBookmarks after each change. Last, applyTheme picks backgrounds and colors for
 * the selected theme and builds the coloured Arabic text.
 */
package com.calridex.hadithcollectionpro;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.ArabicUtilities;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;

public class DetailFragment extends Fragment {

    private String arabic;
    private String translation;
    private String screenTitle;
    private String subBookTitle;
    private String dataReference;
    private String selectedTranslation;
    private int position;
    private int subBook;
    private int bookNo;
    private String grade;
    private String preSanad;
    private String postSanad;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; this
     * one sets no field, so none of the hadith text is present.
     */
    public DetailFragment() { }

    /**
     * A null preSanad or postSanad becomes an empty string, so the concatenation and the
     * length-based span offsets in applyTheme always have a string to work on.
     * setRetainInstance(true) keeps this instance and its fields across configuration changes such
     * as rotation, because the values live only in fields, not in an arguments bundle.
     */
    public DetailFragment(String arabic, String translation, String screenTitle, String subBookTitle, String dataReference, String selectedTranslation, String preSanad, String postSanad, String grade, int position, int subBook, int bookNo) {
        this.arabic = arabic;
        this.translation = translation;
        this.screenTitle = screenTitle;
        this.subBookTitle = subBookTitle;
        this.dataReference = dataReference;
        this.selectedTranslation = selectedTranslation;
        if (preSanad != null)
            this.preSanad = preSanad;
        else
            this.preSanad = "";
        if (postSanad != null)
            this.postSanad = postSanad;
        else
            this.postSanad = "";
        this.position = position;
        this.subBook = subBook;
        this.bookNo = bookNo;
        this.grade = grade;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the inflated layout's own root view is returned and no layout params
        // from a container are applied.
        View rootView = inflater.inflate(R.layout.detail, null);

        View root = rootView.findViewById(R.id.root);
        ImageView header = (ImageView) rootView.findViewById(R.id.imgLogo);
        TextView txtScreenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
        TextView txtSubTitle = (TextView) rootView.findViewById(R.id.txtSubTitle);
        TextView txtHadithArabic = (TextView)rootView.findViewById(R.id.txtHadithArabic);
        TextView txtHadithSecondLanguage = (TextView)rootView.findViewById(R.id.txtHadithSecondLanguage);
        TextView txtReference = (TextView)rootView.findViewById(R.id.txtReference);
        TextView txtGrade = (TextView) rootView.findViewById(R.id.txtGrade);

        ToggleButton toggleBtnBookmark = (ToggleButton) rootView.findViewById(R.id.toggleBtnBookmark);

        // getActivity() is null while the fragment is detached, so the Arabic typeface is set only
        // when there is a context to load it from.
        if (getActivity() != null) {
            txtHadithArabic.setTypeface(ArabicUtilities.getFace(getActivity()));
            // On API levels below 11 with Urdu selected, the translation view also uses the Arabic
            // face; the text is reshaped for the same case a few lines below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && PreferenceUtil.getLanguageCode() == Util.URDU)
                txtHadithSecondLanguage.setTypeface(ArabicUtilities.getFace(getActivity()));
        }

        txtScreenTitle.setText(screenTitle);
        txtSubTitle.setText(subBookTitle);

        String data;
        // A null or empty translation is replaced by a message; for example, selectedTranslation
        // "English" gives "English translation is not available for this Hadith."
        if (translation != null && translation.length() != 0) {
            data = translation;
        } else {
            data = selectedTranslation + " translation is not available for this Hadith.";
        }

        // Reshape the translation for Android < 3.0 when language code 2 is selected
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && PreferenceUtil.getLanguageCode() == Util.URDU)
            data = ArabicUtilities.reshapeSentence(data);

        // Translation text
        txtHadithSecondLanguage.setText(data);

        // Reference info
        txtReference.setText(dataReference);

        // Grade info
        txtGrade.setText(grade);

        txtHadithArabic.setTextSize(PreferenceUtil.getScriptFontSize());
        txtHadithSecondLanguage.setTextSize(PreferenceUtil.getTranslationFontSize());

        // The checked state is set before the listener is attached, so this initial setChecked
        // call does not add or save a bookmark.
        if (Util.isBookmark(position, DetailViewPager.bookmarks)) {
            toggleBtnBookmark.setChecked(true);
        } else {
            toggleBtnBookmark.setChecked(false);
        }

        toggleBtnBookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton toggleButton, boolean on) {
                // The shared flag is raised on every toggle, in both directions.
                Util.refreshAdapter = true;
                if (on) {
                    // The new bookmark records only the hadith position, with an empty note.
                    Bookmark bookmark = new Bookmark();
                    bookmark.setVerse(position);
                    bookmark.setNote("");
                    // The shared list is created on first use, so the first bookmark in a sub-book
                    // has a list to go into. The whole list is then saved under bookNo and
                    // subBook.
                    if (DetailViewPager.bookmarks == null)
                        DetailViewPager.bookmarks = new ArrayList<>();
                    DetailViewPager.bookmarks.add(bookmark);
                    Util.saveBookmarks(bookNo, subBook, DetailViewPager.bookmarks);
                } else {
                    // The bookmark for this position is removed from the shared list, and the
                    // updated list is saved the same way as when adding.
                    Util.removeBookmark(position, DetailViewPager.bookmarks);
                    Util.saveBookmarks(bookNo, subBook, DetailViewPager.bookmarks);
                }
            }
        });

        applyTheme(txtScreenTitle, txtSubTitle, root, header, txtHadithArabic, txtHadithSecondLanguage, txtReference, txtGrade);

        return rootView;
    }

    private void applyTheme(TextView txtScreenTitle, TextView txtSubTitle, View root, ImageView header, TextView txtHadithArabic, TextView txtHadithSecondLanguage, TextView txtReference, TextView txtGrade) {
        // -1 marks "no header drawable". A theme index outside 0 to 8 keeps that value, and the
        // check below then leaves the header background unchanged.
        int headerBG = -1;
        switch (PreferenceUtil.getSelectedTheme()) {
            case 0:
                headerBG = R.drawable.header_blue;
                break;
            case 1:
                headerBG = R.drawable.header_teal;
                break;
            case 2:
                headerBG = R.drawable.header_red;
                break;
            case 3:
                headerBG = R.drawable.header_green;
                break;
            case 4:
                headerBG = R.drawable.header_indigo;
                break;
            case 5:
                headerBG = R.drawable.header_dark;
                break;
            case 6:
                headerBG = R.drawable.header_chocolate;
                break;
            case 7:
                headerBG = R.drawable.header;
                break;
            case 8:
                headerBG = R.drawable.header_pink;
                break;
        }

        int rootBG;
        int fontColor;
        int sanadColor;
        // The dark theme pairs a dark background with light font colours, and the light theme does
        // the reverse.
        if (PreferenceUtil.isDarkTheme()) {
            rootBG = R.drawable.app_dark_bg;
            fontColor = getResources().getColor(R.color.app_light_font);
            sanadColor = getResources().getColor(R.color.sanad_light_font);
        } else {
            rootBG = R.drawable.app_light_bg;
            fontColor = getResources().getColor(R.color.app_dark_font);
            sanadColor = getResources().getColor(R.color.sanad_dark_font);
        }

        // Both title views get the same colour in every theme.
        int titleColor =  getResources().getColor(R.color.app_light_title);

        // rootBG is assigned in both branches above, so this check only matters when root is null.
        if (root != null && rootBG != -1)
            root.setBackgroundResource(rootBG);

        if (header != null && headerBG != -1)
            header.setBackgroundResource(headerBG);

        txtScreenTitle.setTextColor(titleColor);
        txtSubTitle.setTextColor(titleColor);

        // sanadColor is the base colour of the whole Arabic view; the span below recolours only
        // the middle part.
        txtHadithArabic.setTextColor(sanadColor);
        txtHadithSecondLanguage.setTextColor(fontColor);

        txtReference.setTextColor(fontColor);
        txtGrade.setTextColor(fontColor);

        // Example: preSanad "ab" (2 chars) and arabic "xyz" (3 chars) give a span over [2, 5).
        // Only the arabic part takes fontColor, while the preSanad and postSanad parts keep
        // sanadColor.
        String arabicAll = preSanad + arabic + postSanad;
        try {
            Spannable spanned = new SpannableString(arabicAll);
            if (PreferenceUtil.isDarkTheme()) {
                spanned.setSpan(new ForegroundColorSpan(fontColor), preSanad.length(), preSanad.length() + arabic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spanned.setSpan(new ForegroundColorSpan(fontColor), preSanad.length(), preSanad.length() + arabic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtHadithArabic.setText(spanned, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            // If building the span throws, the plain concatenated text is shown instead, entirely
            // in sanadColor.
            txtHadithArabic.setText(arabicAll);
        }
    }
}
