/*
 * Keeps a connectivity-change listener registered while the service exists. onCreate registers a
 * new NetworkChangeReceiver for CONNECTIVITY_ACTION and stores it in a static field, and onDestroy
 * unregisters that instance. On Android 8.0 and later, onStartCommand moves the service into the
 * foreground with a low-priority notification.
 */
package com.zalmevia.socrates.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.zalmevia.socrates.R;

public class ConnectivityService extends Service {

    /**
     * Static, so the instance registered in onCreate is the one onDestroy passes to
     * unregisterReceiver.
     */
    public static NetworkChangeReceiver connectivityReceiver;

    @Override
    public final void onCreate() {
        connectivityReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int id) {
        // The system passes a null intent when it restarts a sticky service, and in that case the
        // service is not made foreground.
        if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new Notification.Builder(this, "low_priority")
                        .setSmallIcon(R.drawable.ic_socrates_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Running")
                        .setAutoCancel(true)
                        .build();


            ConnectivityService.this.startForeground(1, notification);
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }
}
