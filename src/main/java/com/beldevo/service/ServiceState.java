/*
 * Reports whether LService is among the services the ActivityManager lists as running, by
 * comparing each entry's class name with LService's full name.
 */
package com.beldevo.service;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether LService is running.
 */
public final class ServiceState {

    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The full name is compared, so a class of the same simple name elsewhere does not
            // match.
            if (LService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
