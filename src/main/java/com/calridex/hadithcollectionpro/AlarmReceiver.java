package com.calridex.hadithcollectionpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

/**
 * The daily alarm set by Util.scheduleTransaction: posts the daily hadith notification, moves the
 * daily list on to its next line and sets tomorrow's alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Util.getInstance(context);

        if (PreferenceUtil.isShowNotification()) {
            Util.triggerNotification(NOTIFICATION_ID);

            if (Util.DATA == null)
                Util.readData(false);

            if (Util.DATA != null && Util.DATA.size() > 0)
                PreferenceUtil.saveStartIndex(Util.getValidIndex(PreferenceUtil.getStartIndex()));

            Util.scheduleTransaction();
        }
    }
}
