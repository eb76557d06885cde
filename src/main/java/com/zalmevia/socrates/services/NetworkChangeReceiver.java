/*
 * On each connectivity change, schedules the TaskJobService job on API 24 and later unless a job
 * with id 1 is already pending.
 */
package com.zalmevia.socrates.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import logging.Logger;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.debug("CLASS_TAG", "Network connectivity change");

        // Below API 24 the change is only logged.
        if (Build.VERSION.SDK_INT >= 24) {
            if(!TaskJobService.hasPendingJob(context)) {
                Logger.debug("CLASS_TAG", "jod scheduled");
                TaskJobService.scheduleJob(context);
            }
        }
    }
}
