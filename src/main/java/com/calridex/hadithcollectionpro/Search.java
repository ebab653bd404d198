/*
 * Collects a search request (a book, a scope, and either keywords or a reference number) and hands
 * it to SearchResult as intent extras, then closes itself. The search-by radio group switches the
 * input field between numeric reference entry and free-text keywords, and in reference mode it
 * disables the scope buttons. A search starts from either the button or the keyboard's search
 * action; both go through search(), which reads the current selections through the three getter
 * methods at that moment.
 */
package com.calridex.hadithcollectionpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

@SuppressWarnings("deprecation")
public class Search extends Activity
{
    private String keyword;
    private boolean isRef = true;

    // controls

    private EditText editSearch;
    private RadioGroup rdgBooks;
    private RadioGroup rdgScope;
    private Button btnSearch;
    private RadioGroup rdgSearchBy;
    private RadioButton rdKeyword;
    private RadioButton rdReference;
    private RadioButton rdArabicMattan;
    private RadioButton rdTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        editSearch = (EditText) findViewById(R.id.editSearch);
        rdgBooks = (RadioGroup) findViewById(R.id.rdgBooks);
        rdgScope = (RadioGroup) findViewById(R.id.rdgScope);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        rdgSearchBy = (RadioGroup) findViewById(R.id.rdgSearchBy);
        rdKeyword = (RadioButton) findViewById(R.id.rdKeyword);
        rdReference = (RadioButton) findViewById(R.id.rdReference);
        rdArabicMattan = (RadioButton) findViewById(R.id.rdArabicMattan);
        rdTranslation = (RadioButton) findViewById(R.id.rdTranslation);
        // Labels the translation option with the language currently stored in preferences.
        rdTranslation.setText("Translation" + " ( " + Util.getTranslationName(PreferenceUtil.getLanguageCode()) + " )");

        rdgSearchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Reference mode disables both scope buttons and switches the keyboard to digits,
                // while keyword mode restores text input and the scope choice; any other id leaves
                // the field unchanged.
                switch (checkedId)
                {
                    case R.id.rdReference:
                        rdArabicMattan.setEnabled(false);
                        rdTranslation.setEnabled(false);
                        editSearch.setHint("Type reference number here");
                        editSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    case R.id.rdKeyword:
                        rdArabicMattan.setEnabled(true);
                        rdTranslation.setEnabled(true);
                        editSearch.setHint("Type search words here");
                        editSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;

                    default:
                        break;
                }
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    search();
                    return true;
                }
                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                search();
            }
        });
    }

    private void search()
    {
        keyword = editSearch.getText().toString();

        // Whitespace-only input is rejected, while accepted input is passed on untrimmed.
        if (keyword != null && keyword.trim().length() > 0)
        {
            Intent intent = new Intent(Search.this, SearchResult.class);
            // SearchResult receives the book constant, the scope, the raw text and whether it is a
            // reference number, under these four extra keys.
            intent.putExtra("selectedBook", getSelectedBook());
            intent.putExtra("scope", getScope());
            intent.putExtra("keyword", keyword);
            intent.putExtra("isRef", getSearchMethod());
            startActivity(intent);
            // Finishing removes this form from the back stack, so leaving the results screen does
            // not return here.
            finish();
        }
        else
        {
            String msg = "Please enter a search word first";

            // The prompt follows the search-by choice, e.g. an empty field in reference mode asks
            // for a reference number.
            if (getSearchMethod())
            {
                msg = "Please enter a reference number first";
            }

            Toast.makeText(Util.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private int getSelectedBook()
    {
        // Defaults to 1 when no listed button is checked; each case maps a book button to its Util
        // book constant.
        int selectedBook = 1;

        switch (rdgBooks.getCheckedRadioButtonId())
        {
            case R.id.rdSahihBukhari:
                selectedBook = Util.BOOK_BUKHARI;
                break;
            case R.id.rdSahihMuslim:
                selectedBook = Util.BOOK_MUSLIM;
                break;
            case R.id.rdSunanAbuDawud:
                selectedBook = Util.BOOK_ABU_DAWUD;
                break;
            case R.id.rdMuwatta:
                selectedBook = Util.BOOK_MUWATTA;
                break;
            case R.id.rdNasai:
                selectedBook = Util.BOOK_NASAI;
                break;
            case R.id.rdTirmidhi:
                selectedBook = Util.BOOK_TRIMDHI;
                break;
            case R.id.rdIbnMajah:
                selectedBook = Util.BOOK_IBN_MAJAH;
                break;
            case R.id.rdRiyad:
                selectedBook = Util.BOOK_RIYAD_SALIHIN;
                break;
            case R.id.rdAdab:
                selectedBook = Util.BOOK_ADAB_MUFRAD;
                break;
            case R.id.rdShamail:
                selectedBook = Util.BOOK_SHAMAIL_MUHAMMADIYA;
                break;
            case R.id.rdBulugh:
                selectedBook = Util.BOOK_BULUG_MARAM;
                break;
            case R.id.rd40Hadith:
                selectedBook = Util.BOOK_40_HADITH_NABAWI;
                break;
            case R.id.rd40HadithQudsi:
                selectedBook = Util.BOOK_40_HADITH_QUDSI;
                break;

            default:
                break;
        }

        return selectedBook;
    }

    // 1 = Arabic mattan, 2 = translation
    private int getScope()
    {
        // Falls back to translation when neither scope button is checked.
        int scope = 2;

        switch (rdgScope.getCheckedRadioButtonId())
        {
            case R.id.rdArabicMattan:
                scope = 1;
                break;
            case R.id.rdTranslation:
                scope = 2;
                break;
            default:
                break;
        }

        return scope;
    }

    private boolean getSearchMethod()
    {
        // Only the reference button yields true; keyword mode or no selection means a keyword
        // search.
        boolean isRef = false;
        switch (rdgSearchBy.getCheckedRadioButtonId())
        {
            case R.id.rdReference:
                isRef = true;
                break;
            default:
                break;
        }

        return isRef;
    }
}
