/*
 * Shows the app's name as title and "V. " plus the version name as subtitle in the shared header,
 * and offers no options menu.
 */
package com.calridex.hadithcollectionpro;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.Util;

/**
 * The app's name and version.
 */
public class About extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // These fields come from BaseActivity and are filled here, before onResume calls
        // applyTheme.
        root = findViewById(R.id.root);
        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        txtScreenTitle.setText(R.string.app_name);
        txtSubTitle.setText("V. " + Util.getVersionName(About.class));
    }

    @Override
    protected void onResume()
    {
        // The theme is applied on each resume, so a theme changed in another screen shows on
        // return.
        super.applyTheme();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
