/*
 * Runs fused location updates and republishes each fix. onCreate requests updates every 2 seconds
 * on the main looper, asks for the last known location and sets up a notification channel. Each
 * result goes through onNewLocation, which stores the fix, sends a local ACTION_LOCATION broadcast
 * and refreshes the notification while the service is in the foreground. Binding removes the
 * foreground notification. Unbinding brings it back if the preference flag says updates are
 * requested, unless a configuration change is under way. The notification's stop action restarts
 * the service with a flag that removes the updates and stops it.
 */
package com.zalmevia.socrates.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.HomeActivity2;

import app.audio.player.ResultCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import logging.Logger;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.preference.PreferenceManager;

public class LocationUpdatesService extends Service {

    public static final String TAG = LocationUpdatesService.class.getCanonicalName();

    private static final int NOTIFICATION_ID = 100001;

    /**
     * Set in onConfigurationChanged and cleared on bind or rebind; onUnbind reads it so that a
     * client unbinding only because of a configuration change does not push the service into the
     * foreground.
     */
    public boolean changingConfiguration = false;

    public NotificationManager notificationManager;

    public FusedLocationProviderClient locationClient;

    public LocationCallback locationCallback;

    public Handler handler;

    /**
     * Latest fix from onNewLocation; it stays null until the first fix arrives, and while null the
     * notification shows Unknown location.
     */
    public Location currentLocation;

    public LocationUpdatesService() {
    }

    /**
     * Returned from onBind; it declares no methods, so a client gets only the binding itself.
     */
    public final IBinder binder = new LocationBinder();

    public final class LocationBinder extends Binder {
    }

    @Override
    public final void onCreate() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the newest location of a batch is used; an empty batch yields null, which
                // is still stored and broadcast.
                Location location = locationResult.getLocations().size() == 0 ? null :
                        (Location) locationResult.getLocations().get(locationResult.getLocations().size() - 1);

                LocationUpdatesService.this.onNewLocation(location);
            }
        };

        // Updates are requested before the handler exists; their callbacks run on the main looper,
        // not on the handler thread.
        createLocationRequest();
        getLastLocation();

        // A background thread is started and its looper backs the handler, whose queued work
        // onDestroy clears.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 needs this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("location_service", name, importance);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "Service started");
        // Among the intents built here, only the notification's stop action sets this extra, so a
        // normal start leaves updates running.
        if (intent.getBooleanExtra("started_from_notification", false)) {
            Logger.info(TAG, "Removing location updates");
            try {
                locationClient.removeLocationUpdates(locationCallback);
                // The preference records whether updates are active, and onUnbind reads it to
                // decide whether to go foreground.
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("requesting_locaction_updates", false)
                        .apply();
                stopSelf();
            } catch (SecurityException ne) {
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("requesting_locaction_updates", true)
                        .apply();

                Logger.warn(TAG, "Lost location permission. Could not remove updates. " + ne);
            }

            stopSelf();
        }

        // With START_NOT_STICKY the system does not restart the service by itself after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.info(TAG, "in onBind()");
        // While a client is bound, the service runs without its foreground notification.
        stopForeground(true);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public final void onRebind(Intent intent) {
        Logger.info(TAG, "in onRebind()");
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.info(TAG, "Last client unbound from service");
        if (!changingConfiguration && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("requesting_locaction_updates", false)) {
            Logger.info(TAG, "Starting foreground service");
            // For example, rotating the bound activity unbinds with changingConfiguration true, so
            // the service does not go foreground before the activity rebinds.
            startForeground(NOTIFICATION_ID, getNotification());
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Removes the callback registered in createLocationRequest and drops any work queued on
        // the handler.
        locationClient.removeLocationUpdates(locationCallback);
        handler.removeCallbacksAndMessages(null);
    }

    private void onNewLocation(Location location) {
        Logger.info(TAG, "New location: " + location);

        currentLocation = location;

        // Notify anyone listening for broadcasts about the new location.
        Intent intent = new Intent("ACTION_LOCATION");
        intent.putExtra("current_location", location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // Update notification content if running as a foreground service.
        if (serviceIsRunningInForeground(this)) {
            notificationManager.notify(NOTIFICATION_ID, getNotification());
        }
    }

    public final void createLocationRequest() {
        // Priority 100 is the high-accuracy level with a 2000 ms interval; fixes may come as often
        // as every 1000 ms and are held back for no longer than 2000 ms.
        LocationRequest request = new LocationRequest.Builder(100, 2000L)
                .setMinUpdateIntervalMillis(1000L)
                .setMaxUpdateDelayMillis(2000L)
                .build();
        // A SecurityException means location permission is missing, and the flag then records that
        // no updates are active.
        try {
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("requesting_locaction_updates", true)
                    .apply();
        } catch (SecurityException ne) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("requesting_locaction_updates", false)
                    .apply();
            Logger.warn(TAG, "Lost location permission. Could not request updates. " + ne);
        }
    }

    public final void getLastLocation() {
        try {
            // Permission can also be missing here; the exception is only logged, and the last
            // location is not fetched.
            locationClient.getLastLocation().addOnCompleteListener(new ResultCallback(3, this));
        } catch (SecurityException ne) {
            Logger.warn(TAG, "Lost location permission." + ne);
        }
    }

    public final Notification getNotification() {
        Intent intent = new Intent(this, LocationUpdatesService.class);

        // For example, a fix at latitude 48.1 and longitude 11.5 is shown as (48.1, 11.5).
        String text = currentLocation == null ? "Unknown location" :
                "(" + currentLocation.getLatitude() + ", " + currentLocation.getLongitude() + ")";


        // Marks the resulting start as coming from the stop action, which onStartCommand handles
        // by removing updates.
        intent.putExtra("started_from_notification", true);


        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes its extras
        // each time the notification is rebuilt.
        PendingIntent servicePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.getService(this, 0, intent,
                   PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE):
                PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        Intent launchActivityIntent = new Intent(this, HomeActivity2.class);

        PendingIntent activityPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.getActivity(this, 0, launchActivityIntent,
                        PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, 0, launchActivityIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "location_service");
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_launch, "Launch Activity",
                        activityPendingIntent));
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_cancel, "Stop Location Updates",
                        servicePendingIntent));
        builder.setContentText(text);
        builder.setContentTitle(getString(R.string.location_updates_active));
        // An ongoing notification cannot be swiped away while the service is in the foreground.
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setSmallIcon(2131689472);

        builder.setWhen(System.currentTimeMillis());

        // Sets the same channel id the builder was created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("location_service");
        }

        return builder.build();
    }

    /**
     * Scans the running services for this class and returns true only if that entry is in the
     * foreground; a class that is not listed gives false.
     */
    private boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }
}
