/*
 * Shows one book section's hadiths as swipeable pages, with a sliding side menu that lists them
 * for direct jumps. onCreate reads bookNo and subBook from the intent, puts HadithListFragment in
 * the menu, inflates the ViewPager and starts DataLoader. DataLoader fills the static text arrays
 * in the background and then sets a DetailPagerAdapter on the pager. Util.hadithPosition holds the
 * current page: it is written on each page change and read to restore the page after loading and
 * to choose what to share. When Settings or BookmarkHome return, onActivityResult reloads the data
 * or rebuilds the pages through the pagerRefreshPending flag.
 */
package com.calridex.hadithcollectionpro;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.calridex.hadithcollectionpro.adapters.HadithAdapter;
import com.calridex.hadithcollectionpro.ds.Bookmark;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.DialogShare;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.ArrayList;

public class DetailViewPager extends BaseActivity
{
    private SlidingMenu slidingMenu;
    private ProgressBar loading;

    /**
     * These are static so the nested DetailPagerAdapter and the share action both read whatever
     * DataLoader last loaded, and a new load replaces them for every instance. All arrays are
     * indexed by the same hadith position as the pager pages.
     */
    private static String[] dataArabic;
    private static String[] dataSecondLanguage;
    private static String[] preSanads;
    private static String[] postSanads;
    private static String[] dataReference;
    private static String[] grades;
    /**
     * Label handed to each DetailFragment; DataLoader sets it to "Urdu " or "English " to match
     * the translation it loaded.
     */
    private static String selectedTranslation = "";

    private static int bookNo = 1;
    private static int subBook = 1;

    /**
     * Public and static so HadithListFragment can move the pager directly when a list row is
     * tapped.
     */
    public static ViewPager viewPager;
    public static FragmentStatePagerAdapter adapter;

    private static String screenTitle;
    private static String subBookTitle;

    public static ArrayList<Bookmark> bookmarks = null;

    /**
     * While true, DetailPagerAdapter.getItemPosition reports every page as gone, so the next
     * notifyDataSetChanged discards and recreates all page fragments instead of keeping them.
     */
    private boolean pagerRefreshPending = false;

    private HadithListFragment hadithListFragment;

    private SimpleFacebook mSimpleFacebook;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Util.getInstance(getApplicationContext());

        root = findViewById(R.id.root);

        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        // Cleared on entry; a later settings change sets it again so that DataLoader reloads.
        Util.changedTranslation = false;
        Util.isDetail = true;

        Intent intent = getIntent();
        bookNo = intent.getIntExtra("bookNo", 1);
        // When the extras are missing, subBook defaults to 0 while bookNo defaults to 1.
        subBook = intent.getIntExtra("subBook", 0);
        // The page to show; without a "hadith" extra the position set by the caller stays.
        Util.hadithPosition = intent.getIntExtra("hadith", Util.hadithPosition);

        mSimpleFacebook = SimpleFacebook.getInstance(this);
        
        screenTitle = Util.getBookName(bookNo);
        subBookTitle = Util.getSubBookName(bookNo, subBook);

        setContentView(R.layout.detail_main);

        setTitle(screenTitle);

        // set menu fragment
        hadithListFragment = HadithListFragment.newInstance(bookNo, subBook);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, hadithListFragment)
                .commit();

        // customize the SlidingMenu
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // A full-screen touch mode lets a swipe anywhere open the menu; this matches the rule
        // onPageSelected applies to page 0.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        root = findViewById(R.id.root);

        loading = (ProgressBar) findViewById(R.id.loading);

        // With a non-null root, inflate attaches the pager layout to the first child of the
        // content view and returns that parent, which is why findViewById is needed to reach the
        // pager itself.
        ViewGroup vg = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        viewPager = (ViewPager) getLayoutInflater().inflate(R.layout.view_pager_layout, vg).findViewById(R.id.viewPager);

        // The adapter is only set in onPostExecute, so the pager stays empty until the background
        // load finishes.
        new DataLoader().execute();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // On the first page the menu opens with a swipe anywhere; on later pages it opens
                // only from the edge, so ordinary swipes turn pages instead of pulling out the
                // menu. For example, moving from page 0 to page 1 switches to TOUCHMODE_MARGIN.
                switch (position)
                {
                    case 0:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                        break;

                    default:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        break;
                }

                // onPostExecute reads this shared index to restore the page, and the share action
                // reads it to pick the hadith.
                Util.hadithPosition = position;
            }
        });

    }

    @Override
    public void onResume()
    {
        // The theme is applied before super.onResume so a theme changed in Settings shows when
        // this screen returns.
        super.applyTheme();
        super.onResume();
    }

    /**
     * HadithListFragment calls this after a row is picked, to slide the menu shut and show the
     * pager.
     */
    public void switchContent()
    {
        slidingMenu.showContent();
    }

    // LOAD DATA HERE
    private class DataLoader extends AsyncTask<Void, Void, Void>
    {
        public DataLoader()
        {

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {

            // The texts of the book and sub-book this screen was opened with.
            dataArabic = Util.loadDataArabic(bookNo, subBook);

            preSanads = Util.loadPreSanad(bookNo, subBook);
            postSanads = Util.loadPostSanad(bookNo, subBook);
            dataReference = Util.loadDataReference(bookNo, subBook);
            grades = Util.loadGrade(bookNo, subBook);

            bookmarks = Util.getBookmarks(bookNo, subBook);

            // Language code 2 loads Urdu; any other code gives English.
            switch (PreferenceUtil.getLanguageCode())
            {
                // Urdu
                case Util.URDU:

                    dataSecondLanguage = Util.loadDataUrdu(bookNo, subBook);

                    selectedTranslation = "Urdu ";
                    break;

                default:
                    dataSecondLanguage = Util.loadDataEnglish(bookNo, subBook);

                    selectedTranslation = "English ";
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0)
        {
            super.onPostExecute(arg0);

            loading.setVisibility(View.GONE);

            // The side menu lists the hadiths just loaded.
            hadithListFragment.hadithAdapter = new HadithAdapter(getApplicationContext(), bookNo, subBook, bookmarks, dataArabic, dataSecondLanguage, true);
            hadithListFragment.setListAdapter(hadithListFragment.hadithAdapter);

            // set pager adapter here
            adapter = new DetailPagerAdapter(getSupportFragmentManager());
            // A new adapter is built on every load, so the pager drops pages that were built from
            // the previous arrays.
            viewPager.setAdapter(adapter);
            // Returns to the hadith last selected, as kept in Util.hadithPosition.
            viewPager.setCurrentItem(Util.hadithPosition);
        }
    }

    public class DetailPagerAdapter extends FragmentStatePagerAdapter
    {
        public DetailPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // The page count follows the Arabic array alone; the other arrays fall back below when
            // they are shorter.
            return dataArabic != null ? dataArabic.length : 0;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment;

            // This placeholder is kept when the Arabic array is missing or too short for this
            // position.
            String arabic = "Arabic not available for this hadith.";

            if (dataArabic != null && position < dataArabic.length)
                arabic = dataArabic[position];

            String secondLanguage = "Translation not available";

            if (dataSecondLanguage != null && dataSecondLanguage.length > position)
                secondLanguage = dataSecondLanguage[position];

            String refdata = dataReference[position];

            // These stay null when their array is absent or shorter than the position, so the
            // fragment gets null rather than a placeholder text.
            String preSanad = null;
            String postSanad = null;
            String grade = null;

            if (preSanads != null && preSanads.length > position)
                preSanad = preSanads[position];

            if (postSanads != null && postSanads.length > position)
                postSanad = postSanads[position];

            if (grades != null && grades.length > position)
                grade = grades[position];

            // Each call builds a new fragment from the static arrays as they stand at that moment.
            fragment = new DetailFragment(arabic, secondLanguage, screenTitle, subBookTitle, refdata, selectedTranslation,
                    preSanad, postSanad, grade, position, subBook, bookNo);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager destroy and re-request every page on
            // notifyDataSetChanged, while POSITION_UNCHANGED keeps the existing fragments.
            // refreshPager sets and clears the flag around that call.
            if (pagerRefreshPending)
                return POSITION_NONE;
            else
                return POSITION_UNCHANGED;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // CLEAR_TOP together with SINGLE_TOP returns to an existing HadithCollectionPro
                // below this screen instead of stacking a new one; this activity then finishes.
                Intent myIntent = new Intent(this, HadithCollectionPro.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(myIntent);
                finish();
                break;

            case R.id.bookmarks:
                if (Constants.isPro)
                {
                    Intent intent = new Intent(Util.getContext(), BookmarkHome.class);
                    // onActivityResult matches INTENT_BOOKMARKS to refresh after bookmarks change.
                    startActivityForResult(intent, Util.INTENT_BOOKMARKS);
                }
                else
                    showDialog(DIALOG_UPGRADE);

                break;

            case R.id.settings:

                Intent settingsIntent = new Intent(getApplicationContext(), Settings.class);
                // INTENT_SETTINGS is the settings case in onActivityResult.
                startActivityForResult(settingsIntent, Util.INTENT_SETTINGS);

                // Runs at once, before Settings returns. It only sets the pending flag, so the
                // later refresh in onActivityResult recreates the pages.
                refreshPager(true);

                Util.isDetail = true;

                break;

            case R.id.full_screen:
                // Toggles from the stored preference rather than the window state, and saves the
                // new value together with the window change.
                if (PreferenceUtil.getToggleFullScreen())
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    PreferenceUtil.setToggleFullScreen(false);
                }
                else
                {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    PreferenceUtil.setToggleFullScreen(true);
                }
                break;

            case R.id.alert:

                Intent reminder = new Intent(getApplicationContext(), ScheduleForm.class);
                startActivity(reminder);
                break;


            case R.id.share:

                // These stay empty when the array has no text for the current position.
                String Sarabic = "";
                String SsecondLang = "";
                String Sref;

                if (dataArabic != null && dataArabic.length > Util.hadithPosition && dataArabic[Util.hadithPosition] != null)
                    Sarabic = dataArabic[Util.hadithPosition] + "\n";

                if (dataSecondLanguage != null && dataSecondLanguage.length > Util.hadithPosition && dataSecondLanguage[Util.hadithPosition] != null)
                    SsecondLang = dataSecondLanguage[Util.hadithPosition] + "\n";

                // Reference block: book title, section title in brackets, reference and grade,
                // each on its own line.
                Sref = "\n" + screenTitle + "\n (" + subBookTitle + ")\n" + dataReference[Util.hadithPosition] + "\n" + grades[Util.hadithPosition];

                // The Arabic part is the pre-sanad, then the Arabic text, then the post-sanad, all
                // for the hadith at Util.hadithPosition; a missing sanad is left out.
                new DialogShare(this, null, bookNo, subBook, (preSanads != null && preSanads.length > Util.hadithPosition ? preSanads[Util.hadithPosition] : "") + Sarabic
                        + (postSanads != null && postSanads.length > Util.hadithPosition ? postSanads[Util.hadithPosition] : ""), SsecondLang, Sref);

                break;

            case R.id.more_apps:
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher"));
                startActivity(updateIntent);
                break;

            case R.id.search:

                // As with bookmarks, builds that are not pro show the upgrade dialog instead.
                if (Constants.isPro)
                {
                    Intent search = new Intent(Util.getContext(), Search.class);
                    search.putExtra("isCurrentSurah", true);
                    startActivity(search);
                }
                else
                    showDialog(DIALOG_UPGRADE);

                break;

            case R.id.about:
                Intent aboutIntent = new Intent(this, About.class);
                startActivity(aboutIntent);
                break;

            case R.id.feedback:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]
                        { "support@mail.example" });
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Hadith Collection - (Version. " + Util.getVersionName(HadithList.class) + ")");
                sendIntent.setType("message/rfc822");
                startActivity(sendIntent);
                break;
        }
        // Every item, handled or not, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Side-menu list of the section's hadiths. A tapped row's index is used directly as the pager
     * page index.
     */
    public static class HadithListFragment extends ListFragment
    {
        private static final String ARG_BOOK_NO = "bookNo";
        private static final String ARG_SUBBOOK_NO = "subBookNo";

        public HadithAdapter hadithAdapter;

        private ListView listview;

        private int bookNo = 1;
        private int subBook = 0;

        private ArrayList<Bookmark> bookmarks = null;

        /**
         * Stores bookNo and subBook as fragment arguments under "bookNo" and "subBookNo".
         */
        public static HadithListFragment newInstance(int bookNo, int subBook)
        {
            HadithListFragment f = new HadithListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_BOOK_NO, bookNo);
            args.putInt(ARG_SUBBOOK_NO, subBook);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View rootView = inflater.inflate(R.layout.list, null);

            listview = (ListView) rootView.findViewById(android.R.id.list);
            // The background follows the dark or light preference; onResume applies it again.
            applyTheme(listview);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);

            bookNo = getArguments().getInt(ARG_BOOK_NO);
            subBook = getArguments().getInt(ARG_SUBBOOK_NO);
            bookmarks = Util.getBookmarks(bookNo, subBook);
            // The list draws from the reader's arrays; DataLoader sets a new adapter once it has
            // loaded this sub-book.
            hadithAdapter = new HadithAdapter(getActivity().getApplicationContext(), bookNo, subBook, bookmarks, dataArabic, dataSecondLanguage, true);
            setListAdapter(hadithAdapter);
        }

        @Override
        public void onListItemClick(ListView lv, View v, int position, long id)
        {
            // Row index and page index line up because both come from the same section's arrays.
            DetailViewPager.viewPager.setCurrentItem(position);

            // Only a DetailViewPager host has switchContent, so other hosts just get the page
            // change.
            if (getActivity() instanceof DetailViewPager)
            {
                DetailViewPager detailViewPager = (DetailViewPager) getActivity();
                detailViewPager.switchContent();
            }
        }

        @Override
        public void onResume()
        {
            // The theme is read again on every resume so changes made in Settings take effect.
            applyTheme(listview);
            super.onResume();
        }

        private void applyTheme(ListView listview)
        {
            // Does nothing when called before onCreateView has found the list.
            if (listview != null)
            {
                if (PreferenceUtil.isDarkTheme())
                {
                    listview.setBackgroundResource(R.drawable.app_dark_bg);

                }
                else
                {
                    listview.setBackgroundResource(R.drawable.app_light_bg);
                }
            }
        }
    }

    /**
     * Notifies the menu list and then the pager adapter, so the pages are rebuilt only if
     * pagerRefreshPending was set beforehand. The flag is then cleared so later layout passes keep
     * the fragments. Nothing happens while either adapter is still null, for example before
     * DataLoader has finished.
     */
    private void refreshPager()
    {
        if (hadithListFragment.hadithAdapter != null && adapter != null)
        {
            hadithListFragment.hadithAdapter.notifyDataSetChanged();
            hadithListFragment.hadithAdapter.notifyDataSetInvalidated();

            adapter.notifyDataSetChanged();
            refreshPager(false);
            pagerRefreshPending = false;
        }
    }

    private void refreshPager(boolean refreshPending)
    {
        // Only sets the flag. The pager rebuilds pages on the next notifyDataSetChanged, not on
        // invalidate.
        pagerRefreshPending = refreshPending;

        viewPager.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Passed on first so SimpleFacebook handles its own login results whatever the request
        // code is.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);

        // When a Twitter sign-in was pending and the stored callback URI has the expected prefix,
        // the share dialog is reopened with that URI.
        if (Util.twitterSignInPending && Util.twitterCallBackUri != null && Util.twitterCallBackUri.toString().startsWith(Util.TWITTER_CALLBACK_URL))
        {
            new DialogShare(this, Util.twitterCallBackUri, false, null);
        }

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // settings
                case Util.INTENT_SETTINGS:

                    // DataLoader runs asynchronously, so refreshPager below acts on the current
                    // arrays and adapter; when the reload finishes, its onPostExecute installs a
                    // new adapter.
                    if (Util.changedTranslation)
                    {
                        new DataLoader().execute();
                    }

                    refreshPager();

                    break;

                // bookmarks
                case Util.INTENT_BOOKMARKS:

                    // Setting the flag before refreshPager() makes that call recreate every page.
                    // A theme change also needs rebuilt pages, and its flag is reset here once
                    // handled.
                    if (Util.changedTranslation)
                    {
                        new DataLoader().execute();
                        refreshPager(true);
                        refreshPager();
                    }
                    else if (Util.changedTheme)
                    {
                        refreshPager(true);
                        refreshPager();
                        Util.changedTheme = false;
                    }

                    break;
            }
        }

    }

}
