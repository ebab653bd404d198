package com.calridex.hadithcollectionpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

/**
 * Opened by the daily notification: shows the day's hadith, the line of the daily list at the
 * saved start index ("subBook-hadith", one-based, of Sahih al-Bukhari), in the reader.
 */
public class Reminder extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.getInstance(getApplicationContext());

        if (Util.DATA == null)
            Util.readData(false);

        if (Util.DATA != null && Util.DATA.size() > 0) {
            String[] parts = Util.DATA.get(PreferenceUtil.getStartIndex()).trim().split("-");

            Intent intent = new Intent(this, DetailViewPager.class);
            intent.putExtra("bookNo", Util.BOOK_BUKHARI);
            intent.putExtra("subBook", Integer.parseInt(parts[0]) - 1);
            intent.putExtra("hadith", Integer.parseInt(parts[1]) - 1);
            startActivity(intent);
        }
        finish();
    }
}
