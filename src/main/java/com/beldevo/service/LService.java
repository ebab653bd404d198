package com.beldevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

/**
 * Started by BootReceiver: alarms do not survive a reboot, so this sets the daily alarm again and
 * stops.
 */
public class LService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Util.getInstance(getApplicationContext());

        if (PreferenceUtil.isShowNotification()) {
            Util.scheduleTransaction();
        }

        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
