/*
 * Shared base for the app's screens. On every resume it applies the saved full-screen preference
 * to the window. It then checks Google Play services and shows the library's error dialog when
 * they are unavailable. It inflates one common options menu and sends each item to its screen or
 * intent; search and bookmarks depend on Constants.isPro and fall back to the upgrade dialog built
 * in onCreateDialog. applyTheme turns the theme and dark-mode preferences into the color fields,
 * then paints whichever toolbar, header, root and title views a subclass has assigned before
 * calling it.
 */
package com.calridex.hadithcollectionpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calridex.hadithcollectionpro.listeners.ThemeListener;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class BaseActivity extends AppCompatActivity implements ThemeListener {

    /**
     * View references that a subclass fills in after setContentView. applyTheme checks each one
     * for null, so a screen that lacks one of these views is simply not themed there.
     */
    protected ActionBar toolbar;
    protected ImageView header;
    protected View root;

    protected TextView txtScreenTitle;
    protected TextView txtSubTitle;

    /**
     * Id passed to showDialog and matched in onCreateDialog. Both button callbacks remove the
     * dialog, so the next request builds it again.
     */
    protected final int DIALOG_UPGRADE = 1;

    /**
     * Theme results that applyTheme stores for subclasses to read. -1 is the starting value, and
     * applyTheme skips the root and header backgrounds while rootBG or headerBG still hold it.
     */
    int rootBG = -1;
    int headerBG = -1;
    int fontColor = -1;
    int titleColor = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every live screen hears a theme change until it is destroyed.
        Util.getInstance(getApplicationContext());
        Util.THEME_LISTENERS.add(this);
    }

    @Override
    protected void onDestroy() {
        Util.THEME_LISTENERS.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Fullscreen Mode
        if (PreferenceUtil.getToggleFullScreen()){
            // Re-read on every resume because the full-screen menu item can change the preference
            // on any screen. Both branches exist so that a screen resumed after the user turned
            // full screen off loses the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onResume();

        // Any result other than SUCCESS asks the library for a resolution dialog. The null check
        // covers the case where no dialog is available, and then nothing is shown. The request
        // code 7890 is passed through as is.
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (errorCode != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 7890);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every subclass shares this one menu; returning true makes it display.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        // Every branch falls through to return true, so each selection is reported as handled,
        // including ids not listed here.
        switch(item.getItemId()){
            case R.id.menu_search:
                // Search and bookmarks start only when Constants.isPro is true; otherwise
                // DIALOG_UPGRADE is shown in place of the screen.
                if(Constants.isPro)
                {
                    i = new Intent(Util.getContext(), Search.class);
                    i.putExtra("isCurrentSurah", true);
                    startActivity(i);
                }
                else{
                    showDialog(DIALOG_UPGRADE);
                }
                break;
            case R.id.menu_bookmarks:
                if(Constants.isPro)
                {
                    i = new Intent(Util.getContext(), BookmarkHome.class);
                    startActivity(i);
                }
                else{
                    showDialog(DIALOG_UPGRADE);
                }
                break;
            case R.id.menu_settings:
                Intent settingsIntent = new Intent(getApplicationContext(), Settings.class);
                startActivity(settingsIntent);
                Util.isDetail = false;
                break;
            case R.id.menu_full_screen:
                // Flips the stored preference and the window flag together, so the next onResume
                // reapplies the same state.
                if (PreferenceUtil.getToggleFullScreen()){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    PreferenceUtil.setToggleFullScreen(false);
                }
                else{
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    PreferenceUtil.setToggleFullScreen(true);
                }
                break;
            case R.id.menu_alert:
                Intent reminder = new Intent(getApplicationContext(), ScheduleForm.class);
                startActivity(reminder);
                break;
            case R.id.menu_more_apps:
                // Store searches and the feedback mail both leave the app through implicit
                // intents, handled by whichever app the system resolves.
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Quarter Pi"));
                startActivity(updateIntent);
                break;
            case R.id.menu_about:
                i = new Intent(this, About.class);
                startActivity(i);
                break;
            case R.id.menu_feedback:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@hadith-app.example" });
                // The subject carries the version name from Util.getVersionName. The
                // message/rfc822 type directs the send to mail apps.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Hadith Collection - (Version. " + Util.getVersionName(HadithCollectionPro.class) + ")");
                sendIntent.setType("message/rfc822");
                startActivity(sendIntent);
                break;
        }
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed-dialog hook: showDialog(DIALOG_UPGRADE) arrives here. Any other id returns null.
        Dialog dialog = null;

        switch(id) {
            case DIALOG_UPGRADE:
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.upgrade_to_pro_version)
                        .setPositiveButton("Upgrade",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        // removeDialog discards the managed dialog so it is
                                        // created fresh next time. The positive button then opens
                                        // this app's store page.
                                        removeDialog(DIALOG_UPGRADE);
                                        Intent updateIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.calridex.hadithcollectionpro"));
                                        startActivity(updateIntent);
                                    }
                                })
                        .setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_UPGRADE);
                                    }
                                }).create();
                break;
        }

        return dialog;
    }

    @Override
    public void themeChanged() {
        // ThemeListener callback. It dispatches through the overridable applyTheme, so a subclass
        // override also repaints its own extra views.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // Theme indices 0 to 8 each pick a toolbar drawable and a header drawable. For example,
        // index 3 gives PrimaryColor_green and header_green. Any other index leaves the toolbar
        // untouched and headerBG at its previous value.
        switch (PreferenceUtil.getSelectedTheme()) {
            case 0:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_blue));

                headerBG = R.drawable.header_blue;
                break;
            case 1:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_teal));

                headerBG = R.drawable.header_teal;
                break;
            case 2:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_red));

                headerBG = R.drawable.header_red;
                break;
            case 3:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_green));

                headerBG = R.drawable.header_green;
                break;
            case 4:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_indigo));

                headerBG = R.drawable.header_indigo;
                break;
            case 5:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_black));

                headerBG = R.drawable.header_dark;
                break;
            case 6:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_chocolate));

                headerBG = R.drawable.header_chocolate;
                break;
            case 7:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_orange));

                headerBG = R.drawable.header;
                break;
            case 8:
                if (toolbar != null)
                    toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.PrimaryColor_pink));

                headerBG = R.drawable.header_pink;
                break;
        }

        // Dark mode is independent of the color theme. It picks the page background and the body
        // font color that subclasses apply to their own text views.
        if(PreferenceUtil.isDarkTheme())
        {
            rootBG = R.drawable.app_dark_bg;
            fontColor = getResources().getColor(R.color.app_light_font);
        }
        else
        {
            rootBG = R.drawable.app_light_bg;
            fontColor = getResources().getColor(R.color.app_dark_font);
        }

        // titleColor is assigned only for themes other than index 5. With index 5 it keeps its
        // previous value, which starts as -1; as an ARGB int that is opaque white.
        if(PreferenceUtil.getSelectedTheme() != 5)
            titleColor = getResources().getColor(R.color.app_light_title);

        if(root != null && rootBG != -1)
            root.setBackgroundResource(rootBG);

        if(header != null && headerBG != -1)
            header.setBackgroundResource(headerBG);

        // Title colors are applied only when both title views exist.
        if(txtScreenTitle != null && txtSubTitle != null)
        {
            txtScreenTitle.setTextColor(titleColor);
            txtSubTitle.setTextColor(titleColor);
        }

        // Also repaints the header view held statically in Util, so a view kept there follows the
        // current theme too.
        if(Util.header != null)
            Util.header.setBackgroundResource(headerBG);
    }

}
