/*
 * Builds the daily-hadith scheduling screen: a checkbox turns scheduling on or off and gates the
 * keyword field, the scope buttons and the Schedule button, and the Schedule button starts a
 * background search. SearchTask scans every sub-book of the selected book for the keyword, in
 * either the Arabic mattan or the chosen translation, and builds an adapter over the matches. When
 * anything matches and the task is not cancelled, the match list is saved through Util, the
 * keyword is stored in preferences, cached data is reread and a random start index is picked. The
 * fields keyword, subBooks, aHadith and adapter are written by search() and the background step,
 * then read in onPostExecute.
 */
package com.calridex.hadithcollectionpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.hadithcollectionpro.adapters.BookmarkExpandableListAdapter;
import com.calridex.hadithcollectionpro.util.ArabicReshaper;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lets the user pick a keyword and schedules a daily hadith drawn from the matching records; only
 * pro builds may run the search, others get the upgrade dialog instead.
 */
public class ScheduleForm extends BaseActivity
{
    /**
     * Matches per sub-book, indexed like subBooks; an entry stays null when that sub-book has no
     * data or no match.
     */
    private String[][] aHadith;
    /**
     * Group labels for the result list, numbered from 1, e.g. "3 - " followed by the third
     * sub-book's name.
     */
    private String[] subBooks;
    /**
     * Text of the keyword field captured in search() before the task starts; both the background
     * step and the result messages read it.
     */
    private String keyword;
    /**
     * Book whose sub-books are searched; nothing in this class reassigns it, so each search reads
     * book 1.
     */
    private int selectedBook = 1;

    /**
     * Built from the matches in doInBackground and checked in onPostExecute; null there means
     * nothing was scheduled, either because nothing matched or because the save failed.
     */
    private BookmarkExpandableListAdapter adapter;

    // controls
    private EditText editKeyword;
    private Button btnSave;
    private TextView btnTranslation;
    private TextView txtResult;
    private TextView txtHelp;
    private TextView txtStep1;
    private TextView txtScope;
    private RadioGroup rdgScope;
    private RadioButton rdArabicMattan;
    private RadioButton rdTranslation;
    private CheckBox chkEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule);

        // initialize util class instance
        Util.getInstance(getApplicationContext());

        // root layout
        root = findViewById(R.id.root);

        // action bar
        toolbar = getSupportActionBar();

        header = (ImageView) findViewById(R.id.imgLogo);

        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        editKeyword = (EditText) findViewById(R.id.txtKeyword);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnTranslation = (TextView) findViewById(R.id.btnTranslation);
        txtResult = (TextView) findViewById(R.id.txtResultsCount);
        txtHelp = (TextView) findViewById(R.id.txtHelp);
        txtStep1 = (TextView) findViewById(R.id.txtStep1);
        txtScope = (TextView) findViewById(R.id.txtScope);
        rdgScope = (RadioGroup) findViewById(R.id.rdgScope);

        rdArabicMattan = (RadioButton) findViewById(R.id.rdArabicMattan);
        rdTranslation = (RadioButton) findViewById(R.id.rdTranslation);
        // The translation option names the language stored in preferences; onActivityResult
        // rewrites this label after the Translation screen returns.
        rdTranslation.setText("Translation" + " ( " + Util.getTranslationName(PreferenceUtil.getLanguageCode()) + " )");

        chkEnable = (CheckBox) findViewById(R.id.chkEnable);
        // The checkbox starts from the stored notification flag, and the five controls below are
        // enabled only while it is checked.
        chkEnable.setChecked(PreferenceUtil.isShowNotification());

        rdgScope.setEnabled(chkEnable.isChecked());
        rdArabicMattan.setEnabled(chkEnable.isChecked());
        rdTranslation.setEnabled(chkEnable.isChecked());
        editKeyword.setEnabled(chkEnable.isChecked());
        btnSave.setEnabled(chkEnable.isChecked());

        txtScreenTitle.setText("Schedule Daily Hadith");
        // The subtitle shows the stored keyword, not the field's current text, plus whether
        // scheduling is on.
        txtSubTitle.setText("Keyword: ' " + PreferenceUtil.getKeyword() + " ' " + "( " + (chkEnable.isChecked() ? "Scheduled" : "Not Scheduled") + " )");

        // Non-pro builds still show the button but label it locked; the click handler below
        // repeats the same check before searching.
        if (Constants.isPro)
        {
            btnSave.setText("Schedule");
        }
        else
        {
            btnSave.setText("Schedule" + " " + "(Locked)");
        }

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (Constants.isPro)
                {
                    search();
                }
                else
                {
                    showDialog(DIALOG_UPGRADE);
                }
            }
        });

        btnTranslation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent trans = new Intent(ScheduleForm.this, Translation.class);
                // The result comes back in onActivityResult under this request code; the old
                // result text is cleared because it may describe the previous translation.
                startActivityForResult(trans, Util.INTENT_TRANSLATION);
                txtResult.setText("");
            }
        });

        chkEnable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The new checked state is persisted immediately, before the controls are toggled.
                PreferenceUtil.setIsShowNotification(chkEnable.isChecked());

                rdgScope.setEnabled(chkEnable.isChecked());
                rdArabicMattan.setEnabled(chkEnable.isChecked());
                rdTranslation.setEnabled(chkEnable.isChecked());
                editKeyword.setEnabled(chkEnable.isChecked());
                btnSave.setEnabled(chkEnable.isChecked());

                if (chkEnable.isChecked())
                {
                    // Scheduling is requested only when turning on; unchecking saves the flag but
                    // makes no scheduling call here.
                    Util.scheduleTransaction();
                }

                txtSubTitle.setText("Keyword: " + PreferenceUtil.getKeyword() + " " + "( " + (chkEnable.isChecked() ? "Scheduled" : "Not Scheduled") + " )");
            }
        });
    }

    private void search()
    {
        txtResult.setText("");
        // Drops any adapter from an earlier run so a search that finds nothing cannot report old
        // results.
        adapter = null;

        keyword = editKeyword.getText().toString();

        // A keyword of only spaces is rejected, but an accepted one is searched untrimmed, so
        // surrounding spaces become part of the text that must match.
        if (keyword != null && keyword.trim().length() > 0)
        {
            SearchTask searchTask = new SearchTask();
            searchTask.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please enter a keyword first", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void applyTheme()
    {
        super.applyTheme();

        txtResult.setTextColor(fontColor);
        txtHelp.setTextColor(fontColor);
        txtScope.setTextColor(fontColor);
        txtStep1.setTextColor(fontColor);
        chkEnable.setTextColor(fontColor);
        editKeyword.setTextColor(fontColor);
        rdArabicMattan.setTextColor(fontColor);
        rdTranslation.setTextColor(fontColor);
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

    /**
     * Runs the keyword search off the main thread behind a cancelable spinner; the outcome reaches
     * onPostExecute through the outer adapter field.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog mProgressDialog = null;
        private String title = null;

        protected void onPreExecute()
        {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(ScheduleForm.this);
            // Back cancels the dialog and therefore the task, while touches outside it are
            // ignored.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIcon(R.drawable.ic_launcher);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            title = "Searching ...";
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage("This could take a little time, Please wait ...");
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // cancel(true) may interrupt the background work, and AsyncTask then calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                }
            });
            mProgressDialog.show();
        }

        protected Void doInBackground(Void... params)
        {
            // Only the length of this list is used, as the number of sub-books to scan.
            String[] tempSubBooks = Util.loadBooksEnglish(selectedBook);
            // Lowercased once so every comparison below is case-insensitive.
            String keywordLower = keyword.toLowerCase();

            subBooks = new String[tempSubBooks.length];
            // Both arrays are replaced on each run, so groups from a previous search do not carry
            // over.
            aHadith = new String[tempSubBooks.length][];

            String[] children;
            // Collects one line per match across all sub-books; this is the text handed to
            // Util.saveSearch.
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < tempSubBooks.length; i++)
            {
                subBooks[i] = (i + 1) + " - " + Util.getSubBookName(selectedBook, i);

                String translations[] = null;

                // Scope 1 loads the Arabic text; otherwise Urdu is loaded for the Urdu language
                // code and English for any other.
                if (getScope() == 1)
                {
                    translations = Util.loadDataArabic(selectedBook, i);
                }
                else
                {
                    switch (PreferenceUtil.getLanguageCode())
                    {
                        case Util.URDU:
                            translations = Util.loadDataUrdu(selectedBook, i);
                            break;
                        default:
                            translations = Util.loadDataEnglish(selectedBook, i);
                            break;
                    }
                }

                // A sub-book with no loaded data is skipped and its aHadith entry stays null.
                if (translations == null || translations.length <= 0)
                {
                    continue;
                }

                ArrayList<String> tempAHadith = new ArrayList<String>();
                String translation;
                int count = 0;

                if (translations != null && translations.length > 0)
                {
                    for (int j = 0; j < translations.length; j++)
                    {
                        translation = translations[j];

                        if (translation != null)
                        {
                            // Marks listed in ArabicReshaper.HARAKATE are stripped from Arabic and
                            // Urdu text before matching, so a keyword typed without them can still
                            // match.
                            if (getScope() == 1 || PreferenceUtil.getLanguageCode() == Util.URDU)
                            {
                                for (int k = 0; k < ArabicReshaper.HARAKATE.length; k++)
                                {
                                    translation = translation.replaceAll("" + ArabicReshaper.HARAKATE[k], "");
                                }
                            }

                            if (translation.toLowerCase().contains(keywordLower))
                            {
                                // The list label uses the zero-based index while the saved line is
                                // one-based: the fifth item of the second sub-book shows as "4 -
                                // ..." and is saved as "2-5".
                                tempAHadith.add(j + " - " + translation);
                                sb.append((i + 1) + "-" + (j + 1)).append("\n");

                                // count is tested before it increments, so the loop stops after
                                // the 101st match in a sub-book: on that match count is 100, the
                                // test passes and the loop breaks.
                                if (count++ >= 100)
                                {
                                    break;
                                }
                            }
                        }
                    }

                    children = null;

                    if (tempAHadith != null && tempAHadith.size() > 0)
                    {
                        // Sub-books without matches keep a null entry rather than an empty array.
                        children = tempAHadith.toArray(new String[tempAHadith.size()]);
                    }

                    aHadith[i] = children;
                }
            }

            if (subBooks != null && subBooks.length > 0)
            {
                // The adapter is built here to count the matches; its total decides whether
                // anything is saved and what onPostExecute reports.
                adapter = new BookmarkExpandableListAdapter(ScheduleForm.this, subBooks, aHadith);
                if (adapter != null && adapter.getTotalCount() > 0)
                {
                    title = "Scheduling ...";

                    // Saved as one "chapter-item" line per match, unless the search was cancelled;
                    // the keyword and start index change only if this save succeeds.
                    if (!isCancelled() && Util.saveSearch(sb.toString()))
                    {
                        PreferenceUtil.saveKeyword(keyword);

                        // read data into cache
                        Util.readData(false);

                        if (Util.DATA != null && Util.DATA.size() > 0)
                        {
                            // select random number from the selected search result
                            Random random = new Random();
                            // Picks a random position within the reloaded data, e.g. with 7
                            // entries a value from 0 to 6, and stores it as the start index.
                            int itemIndex = random.nextInt(Util.DATA.size());
                            PreferenceUtil.saveStartIndex(itemIndex);
                        }
                    }
                    else
                    {
                        // Nothing was scheduled, so onPostExecute reports no success.
                        adapter = null;
                    }
                }
            }

            return null;
        }

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            txtResult.setVisibility(View.VISIBLE);

            // Success raises Util.RELOAD_DATA and reports the total in a toast, e.g. a total of 1
            // reads "record" and 3 reads "records".
            if (adapter != null && adapter.getTotalCount() > 0)
            {
                Util.RELOAD_DATA = true;

                String message = adapter.getTotalCount() + " " + (adapter.getTotalCount() > 1 ? " records" : " record") + " found for keyword " + keyword + " in translation " + Util.getTranslationName(PreferenceUtil.getLanguageCode()) + " .";
                Toast.makeText(getApplicationContext(), Html.fromHtml(message), Toast.LENGTH_LONG).show();
            }
            else
            {
                // This branch also covers a failed save, which clears adapter.
                String message = "Unable to schedule for keyword '" + keyword + "' as no aHadith were found in ";

                // The failure text names the scope that getScope reports when this runs.
                if (getScope() == 1)
                {
                    message += "Arabic mattan. Please try with another keyword.";
                }
                else
                {
                    message += Util.getTranslationName(PreferenceUtil.getLanguageCode()) + ". You can change selected translation from Settings and/or try again with another keyword.";
                }

                txtResult.setText(message);
            }
        }

        protected void onCancelled()
        {
            // onPostExecute does not run after a cancel, so the dialog is dismissed here and no
            // result message is shown.
            super.onCancelled();
            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Millisecond stopwatch: call start, then stop, then read getDuration; e.g. a start at 1000
     * and a stop at 1250 give 250.
     */
    public class TimeStream
    {
        public long startTime;
        public long endTime;

        public long getDuration()
        {
            return endTime - startTime;
        }

        public void start()
        {
            startTime = System.currentTimeMillis();
        }

        public void stop()
        {
            endTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume()
    {
        // Theme colours are reapplied on every resume, not only at creation, and before
        // super.onResume runs.
        applyTheme();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps this screen from showing an options menu.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the launched screen returns RESULT_OK; a cancelled
        // Translation screen leaves the label unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // INTENT_TRANSLATION is the request code used to open Translation; the label is
                // refreshed because the chosen language may have changed.
                case Util.INTENT_TRANSLATION:
                    rdTranslation.setText("Translation" + " ( " + Util.getTranslationName(PreferenceUtil.getLanguageCode()) + " )");
                    break;
                default:
                    break;
            }
        } // if
    }
}
