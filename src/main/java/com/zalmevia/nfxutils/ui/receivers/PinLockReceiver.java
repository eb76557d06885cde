/*
 * Carries a countdown deadline across a device reboot by storing clock readings in shared
 * preferences at shutdown and reworking them at boot. On ACTION_SHUTDOWN it may mark the PIN
 * timeout as fired, then saves the wall-clock and since-boot times and raises a restarted flag
 * with a handler marker of 0. On ACTION_BOOT_COMPLETED it acts only if that flag is up and the
 * marker is still 0. It then claims the work, measures how long the device was off, and moves
 * countdown_expiration_time onto the new since-boot clock.
 */
package com.zalmevia.nfxutils.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import logging.Logger;
import app.prefs.PreferenceProvider;

public class PinLockReceiver extends BroadcastReceiver {

    public static String TAG = PinLockReceiver.class.getCanonicalName();
    /**
     * These fields start at 0 and are set only by onReceive() on this instance. The preferences,
     * not these fields, carry values from shutdown to boot.
     */
    public long timeAtShutDown = 0L;
    public long realTimeAtShutDown = 0L;
    public long timeAtRestart = 0L;
    public long realTimeAtRestart = 0L;


    /**
     * Writes the message, then one line per stored entry giving the value's class simple name and
     * the value. Keys are not printed.
     */
    public static void logPreferences(SharedPreferences prefs, String initialMessage) {
        Logger.log(TAG, initialMessage);
        Logger.log(TAG, "--------");
        Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            Logger.log(TAG,
                    "<"
                            + all.get(key).getClass().getSimpleName()
                            + "> = "
                            + all.get(key));
        }
        Logger.log(TAG, "--------");
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {


        // One editor serves every commit in this call. Each commit() writes synchronously and
        // returns whether it succeeded.
        final SharedPreferences prefs = PreferenceProvider.getPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
            // TimeOut is compared against elapsedRealtime(), in milliseconds since boot, and a
            // stored value of -1 means none is set.
            final long currentTime = SystemClock.elapsedRealtime();

            if (!prefs.getBoolean("has_pin_timeout_fired", false)) {

                final long timeOfPause = prefs.getLong("TimeOut", -1L);

                // Example: TimeOut 10000 and a current time of 14000 give 4000, which is at least
                // 3000, so the timeout is marked as fired before shutdown.
                if (timeOfPause != -1L && currentTime - timeOfPause >= 3000L) {
                    editor.putBoolean("has_pin_timeout_fired", true);
                    editor.putString("last_location_to_access_shared_preferences", "locI");
                    boolean result = editor.commit();
                    Logger.log("pinlockcommit", "Commit in locI was done successfully: " + result);
                }
            }

            timeAtShutDown = Calendar.getInstance().getTimeInMillis();
            realTimeAtShutDown = SystemClock.elapsedRealtime();
            editor.putLong("epoch_time_at_shutdown", timeAtShutDown);
            editor.putLong("boot_time_at_shutdown", realTimeAtShutDown);
            editor.putBoolean("has_the_device_been_restarted", true);
            // A marker of 0 leaves the boot work unclaimed for the ACTION_BOOT_COMPLETED pass.
            editor.putInt("who_is_calculating_the_boot_drift", 0);
            editor.putString("last_location_to_access_shared_preferences", "locJ");
            boolean result = editor.commit();
            Logger.log("pinlockcommit", "Commit in locJ was done successfully: " + result);
            logPreferences(prefs, "Boot Completed -  timeAtRestart: " + timeAtRestart + ", realTimeAtRestart: " + realTimeAtRestart + ", realTimeAtShutDown: " + realTimeAtShutDown + ", timeAtShutDown: " + timeAtShutDown + ", currentTime: " + currentTime);

        }
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean hasRestarted = prefs.getBoolean("has_the_device_been_restarted", false);
            int whichClassHandlesBootDrift = prefs.getInt("who_is_calculating_the_boot_drift", 0);
            // Both conditions keep the drift work from running twice. The claim is committed at
            // once, before any calculation.
            if (hasRestarted && whichClassHandlesBootDrift == 0) {
                editor.putBoolean("has_the_device_been_restarted", false);
                editor.putInt("who_is_calculating_the_boot_drift", 1);
                editor.putString("last_location_to_access_shared_preferences", "locK");
                boolean result = editor.commit();
                Logger.log("pinlockcommit", "Commit in locK was done successfully: " + result);
                realTimeAtRestart = SystemClock.elapsedRealtime();
                timeAtRestart = Calendar.getInstance().getTimeInMillis();
                // Logs this instance's shutdown fields, not the values stored in preferences.
                logPreferences(prefs, String.format(Locale.UK, "timesinceboot:%d timesinceepoch:%d", realTimeAtShutDown, timeAtShutDown));
                editor.putLong("epoch_time_at_restart", timeAtRestart);
                editor.putLong("boot_time_at_restart", realTimeAtRestart);
                // This local shadows the field of the same name, and a missing key reads as 0.
                final long timeAtShutDown = prefs.getLong("epoch_time_at_shutdown", 0L);
                // Gives the wall-clock time the device was off, for example shutdown at 1000000
                // and restart at 1060000 give 60000. A clock that reads earlier than at shutdown
                // is clamped to 0.
                long bootDrift = (timeAtRestart - timeAtShutDown);
                if (bootDrift < 0) {
                    bootDrift = 0;
                }
                editor.putLong("time_between_boots", bootDrift);
                final long realTimeAtShutdown = prefs.getLong("boot_time_at_shutdown", 0L);
                final long countdownExpiration = prefs.getLong("countdown_expiration_time", 0L);
                // Carry the countdown over to the new boot clock, minus the time the device was off.
                long countdownExpirationTime = countdownExpiration - realTimeAtShutdown - bootDrift + realTimeAtRestart;
                // Example: an expiration of 500000, a boot time at shutdown of 400000 and a
                // bootDrift of 60000 leave 40000, added to the boot time at restart. Any negative result is stored as 0.
                if (countdownExpirationTime < 0) {
                    countdownExpirationTime = 0;
                }
                editor.putLong("countdown_expiration_time", countdownExpirationTime);
                editor.putString("last_location_to_access_shared_preferences", "locL");
                // This second commit stores the restart times, the drift and the new expiration
                // together.
                result = editor.commit();
                Logger.log(TAG, "Commit in locL was done successfully: " + result);
                logPreferences(prefs, "Boot Completed -  timeAtRestart: " + timeAtRestart + ", realTimeAtRestart: " + realTimeAtRestart + ", realTimeAtShutDown: " + realTimeAtShutdown + ", countdownExpTime: " + countdownExpirationTime + ", bootDrift: " + bootDrift);
            }
        }
    }
}
