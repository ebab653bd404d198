/*
 * Starts LService when a broadcast arrives, unless ServiceState reports it already running.
 */
package com.beldevo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any exception is logged and swallowed, so the broadcast finishes without starting
            // the service.
            if (!ServiceState.isRunning(context)) {
                Intent service = new Intent();
                service.setClass(context, LService.class);
                context.startService(service);
            }
        } catch (Exception ex) {
            Log.e("BeldeVo", "Error occurred while start BootReceiver.");
        }
    }
}
