package com.zalmevia.socrates.updater;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class UpdateAlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent carries no extra_download_id, so UpdateService reads -1 and runs an update
        // check.
        Intent serviceIntent = new Intent(context, UpdateService.class);

        // Start the UpdateService and do the actual work
        WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
    }
}
