/*
 * Lets the user choose what a shared hadith contains and stores the choice at once, with no save
 * button. On open, the radio button matching the stored value is checked; any value other than 2
 * or 3 checks Arabic only. Each change in the group writes 1, 2 or 3 through PreferenceUtil
 * straight away, and no activity result is set.
 */
package com.calridex.hadithcollectionpro;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class GeneralSettings extends BaseActivity
{
    private RadioGroup radioGroupShareHadith;
    private RadioButton rBtnArabicOnly;
    private RadioButton rBtnTranslationOnly;
    private RadioButton rBtnBothArabicTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_settings);

        Util.getInstance(getApplicationContext());

        root = findViewById(R.id.root);

        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        radioGroupShareHadith = (RadioGroup) findViewById(R.id.radioGroupShareHadith);
        rBtnArabicOnly = (RadioButton) findViewById(R.id.rBtnArabicOnly);
        rBtnTranslationOnly = (RadioButton) findViewById(R.id.rBtnTranslationOnly);
        rBtnBothArabicTranslation = (RadioButton) findViewById(R.id.rBtnBothArabicTranslation);

        // retrieve share hadith choice from shared preferences
        // 1 = Arabic only, 2 = translation only, 3 = both
        switch (PreferenceUtil.getShareHadithChoice())
        {
            case Util.ARABIC_ONLY:
                rBtnArabicOnly.setChecked(true);
                break;
            case Util.TRANSLATION_ONLY:
                rBtnTranslationOnly.setChecked(true);
                break;
            case Util.BOTH_ARABIC_TRANSLATION:
                rBtnBothArabicTranslation.setChecked(true);
                break;
            default:
                rBtnArabicOnly.setChecked(true);
                break;
        }

        // Attached after the initial setChecked, so opening the screen never writes the
        // preference. An unknown stored value stays stored until the user picks an option.
        radioGroupShareHadith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // IDs other than the three buttons save nothing.
                switch (checkedId)
                {
                    case R.id.rBtnArabicOnly:
                        // save choice to shared preferences
                        PreferenceUtil.saveShareHadithChoice(Util.ARABIC_ONLY);
                        break;
                    case R.id.rBtnTranslationOnly:
                        // save choice to shared preferences
                        PreferenceUtil.saveShareHadithChoice(Util.TRANSLATION_ONLY);
                        break;
                    case R.id.rBtnBothArabicTranslation:
                        // save choice to shared preferences
                        PreferenceUtil.saveShareHadithChoice(Util.BOTH_ARABIC_TRANSLATION);
                        break;
                }

            }
        });

    }

    @Override
    protected void onResume()
    {
        // The theme is applied before super.onResume so a theme change shows on return.
        super.applyTheme();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false shows no options menu on this screen.
        return false;
    }

}
