/*
 * Lets the user pick the script and translation font sizes on two seek bars, storing them only
 * when Save is pressed. Each bar starts at the stored size, and its label follows the bar as it
 * moves. Save writes both values through PreferenceUtil and returns RESULT_OK. Cancel closes
 * without saving, so the caller sees the default cancelled result.
 */
package com.calridex.hadithcollectionpro;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

public class FontSettings extends BaseActivity
{
    private TextView txtScriptFontValue;
    private TextView txtTranslationFontValue;
    private SeekBar prgScript;
    private SeekBar prgTranslation;
    private Button btnSave;
    private Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_settings);

        Util.getInstance(getApplicationContext());

        root = findViewById(R.id.root);

        toolbar = getSupportActionBar();
        header = (ImageView) findViewById(R.id.imgLogo);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);

        txtScriptFontValue = (TextView) findViewById(R.id.txtScriptFontSizeValue);
        txtTranslationFontValue = (TextView) findViewById(R.id.txtTranslationFontSizeValue);
        prgScript = (SeekBar) findViewById(R.id.prgBarScriptFont);
        prgTranslation = (SeekBar) findViewById(R.id.prgBarTranslationFont);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        // Values go into the labels and bars before any listener is attached, so setProgress here
        // updates no label; that is why the labels are set explicitly.
        int scriptFont = PreferenceUtil.getScriptFontSize();
        int transFont = PreferenceUtil.getTranslationFontSize();

        txtScriptFontValue.setText(scriptFont + "");
        txtTranslationFontValue.setText(transFont + "");

        prgScript.setProgress(scriptFont);
        prgTranslation.setProgress(transFont);

        prgScript.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            // Updates the label only; nothing is stored until Save, so dragging and then pressing
            // Cancel leaves the preferences unchanged.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                txtScriptFontValue.setText(progress + "");

            }
        });

        prgTranslation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                txtTranslationFontValue.setText(progress + "");

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Saves the bar positions, not the label text.
                PreferenceUtil.saveScriptFontSize(prgScript.getProgress());
                PreferenceUtil.saveTranslationFontSize(prgTranslation.getProgress());

                // RESULT_OK tells the caller the sizes may have changed.
                setResult(RESULT_OK);
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();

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
