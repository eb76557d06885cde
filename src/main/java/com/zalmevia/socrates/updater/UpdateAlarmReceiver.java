package com.zalmevia.socrates.updater;

import android.content.Context;
import android.content.Intent;

import w0.a_2;

public class UpdateAlarmReceiver extends a_2 {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent carries no extra_download_id, so UpdateService reads -1 and runs an update
        // check.
        Intent serviceIntent = new Intent(context, UpdateService.class);

        // Start the UpdateService and do the actual work
        a_2.d(context, serviceIntent);
    }
}
