/*
 * Starts one full sync through ApiClient when the service is created and runs in the foreground
 * while it works. Four flags track which parts of the sync are done, and stopForegroundIfDone
 * removes the foreground notification only once all four are true. The service passes itself to
 * the SyncListener it gives to syncAll.
 */
package com.zalmevia.socrates.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;

import logging.Logger;

import sync.SyncListener;

public class SyncService extends Service {

    public boolean initialized;
    public static final int DEFAULT_VALUE = 0;

    public boolean profileSynced = false;
    public boolean dataSynced = false;
    public boolean eventsSynced = false;
    public boolean filesSynced = false;



    public SyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("Socrates::SyncService", "start sync service");
        // The guard lets syncAll run only once for each service instance.
        if(!initialized) {
            initialized = true;

            ApiClient.getInstance(this).syncAll(new SyncListener(this, this));
        }

        Logger.debug("Socrates::SyncService", "end sync service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, "alpha_sync_service")
                    .setSmallIcon(R.drawable.ic_socrates_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Syncing")
                    .setAutoCancel(true)
                    .build();


            // Foreground id 2 differs from the id 1 that ConnectivityService uses, so the two
            // notifications do not replace each other.
            startForeground(2, notification);
        }

        // START_STICKY has the system recreate the service after it is killed; the new instance
        // starts with initialized false, so its onCreate starts a new sync.
        return Service.START_STICKY;
    }

    /**
     * Static, and takes the service as a parameter; call it after setting a flag. Nothing happens
     * until all four flags are true; for example, with filesSynced still false the notification
     * stays.
     */
    public static void stopForegroundIfDone(SyncService syncService) {
        boolean done = syncService.profileSynced &&
                syncService.dataSynced &&
                syncService.eventsSynced &&
                syncService.filesSynced;

        if(done) {
            syncService.stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {

    }
}
