package com.zalmevia.socrates.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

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

    /**
     * Sets the daily update check (inexact, the first one a minute from now); setting it again
     * replaces the earlier alarm.
     */
    public static void schedule(Context context) {
        PendingIntent check = PendingIntent.getBroadcast(context, 0, new Intent(context, UpdateAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60_000,
                AlarmManager.INTERVAL_DAY, check);
    }
}
