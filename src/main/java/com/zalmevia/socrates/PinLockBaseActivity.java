/*
 * Enforces a PIN lock driven by the stored user profile, with state shared through the
 * PinlockState singleton. onCreate reads the profile's rules, points the singleton's context and
 * listener at the current activity and may register a USER_PRESENT receiver. onPause either turns
 * an enabled lock into a locked state or stores the time the app went to the background. onResume
 * then starts SocratesPinLockActivity when a pending wake-up unlock or an elapsed timeout calls
 * for it. A RESULT_OK from that screen clears the saved state, and each lock path also requires a
 * stored user PIN.
 */
package com.zalmevia.socrates;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.UserProfile;

import io.realm.Realm;

import base.AppActivity;
import app.db.RealmUtil;
import logging.Logger;
import util.LogUtils;
import app.ui2.PinlockState;
import app.ui2.UserPresentReceiver;
import app.prefs.PreferenceProvider;

public class PinLockBaseActivity extends AppActivity implements PinlockState.LockListener {
    public static final String LOG_TAG = LogUtils.buildTag(PinLockBaseActivity.class, new StringBuilder("Socrates::"));
    /**
     * Set once in onCreate; when false, onPause, onResume and onDestroy skip all PIN handling.
     */
    public boolean pinLockEnabled;

    public final void showPinLockIfNeeded() {
        // Both a profile requirement and a stored PIN are needed. Request code 2000 is the one
        // onActivityResult checks.
        if (pinLockEnabled && AppPrefs.getPrefs(this).getString("key_user_pin", null) != null) {
            // The lock screen applies the profile's PIN rules only when its intent carries extras.
            startActivityForResult(new Intent(this, SocratesPinLockActivity.class).putExtra("exponential_backoff_algorithm_boolean", true), 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2000) {
            // A cancelled result leaves PinlockState untouched, and super is called for every
            // request code.
            if (resultCode == Activity.RESULT_CANCELED) {
                Logger.debug(LOG_TAG, "RESULT not ok - pin lock should still be enforced");
            } else if (resultCode == Activity.RESULT_OK) {
                Logger.debug(LOG_TAG, "Result was OK - pin correct");
                PinlockState pinlockState = PinlockState.instance;
                pinlockState.clearSavedState();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Realm realm = RealmUtil.getInstance().openRealm(this);
        UserProfile profile = RealmUtil.getInstance().findUserProfile(realm);
        // A missing profile counts as no PIN lock. The early return skips all singleton setup, so
        // PinlockState keeps whatever an earlier activity set.
        if (profile != null && profile.isPinLockRequired()) {
            pinLockEnabled = true;
        } else {
            pinLockEnabled = false;
            return;
        }

        int pinThreshold = profile.getRequiredPinLockThreshold();
        boolean sleepModeEnabled = profile.isSleepModeReceiverRequired();
        boolean shouldLock = profile.isUserInactivityPinLockRequired();

        PinlockState pinlockState = PinlockState.instance;
        // Each PIN-locked activity overwrites the shared context and listener, so the most
        // recently created one receives lock handling.
        pinlockState.context = this;
        pinlockState.listener = this;

        // The threshold is given in seconds; the lock timeout is kept in milliseconds
        pinlockState.attemptCount = 1000 * pinThreshold;

        if (sleepModeEnabled) {
            BroadcastReceiver br = pinlockState.receiver;
            pinlockState.context = this; //represent the current activity
            pinlockState.receiver = br;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // The receiver is created once and reused. An existing one is first unregistered from
            // this activity, and the IllegalArgumentException thrown when it was registered
            // elsewhere is logged and ignored.
            if (pinlockState.receiver == null) {
                pinlockState.receiver = new UserPresentReceiver(pinlockState);
            } else {
                try {
                    unregisterReceiver(pinlockState.receiver);
                } catch (IllegalArgumentException e) {
                    Logger.error("registerReceiver", e);
                }
            }
            registerReceiver(pinlockState.receiver, filter); // register receiver
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only unregistered when the lock was enabled at creation; a failure
        // because it belongs to another context is logged.
        if (pinLockEnabled) {
            PinlockState pinlockState = PinlockState.instance;
            if (pinlockState.receiver != null) {
                try {
                    this.unregisterReceiver(pinlockState.receiver);
                } catch (IllegalArgumentException e) {
                    Logger.error("unregisterReceiver", e);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pinLockEnabled && AppPrefs.getPrefs(this).getString("key_user_pin", null) != null) {
            PinlockState pinlockState = PinlockState.instance;
            pinlockState.paused = true;

            // A lock enabled by the timeout path is switched off and marked locked without
            // rewriting the stamp; otherwise the current uptime is stored.
            if (pinlockState.enabled) {
                pinlockState.enabled = false;
                pinlockState.locked = true;
            } else {
                // Remember when the app went to the background

                SharedPreferences.Editor editor = PreferenceProvider.getPreferences(pinlockState.context).edit();
                // elapsedRealtime counts since boot, including deep sleep, so it can be compared
                // with the reading taken in onResume.
                editor.putLong("TimeOut", SystemClock.elapsedRealtime());
                editor.putString("last_location_to_access_shared_preferences", "locH");
                // commit writes synchronously and reports success, but the result is only logged.
                boolean preferencesCommitSuccess = editor.commit();
                Logger.debug("pinlockcommit","Commit in locH was done successfully: " + preferencesCommitSuccess);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pinLockEnabled) {
            // Only perform a Pinlocker check if the user has set a pin on the device
            if (AppPrefs.getPrefs(this).getString("key_user_pin", null) != null) {
                PinlockState pinlockState = PinlockState.instance;
                boolean lockShown = false;
                // pendingUnlock is consumed once here. The cast holds because onCreate only ever
                // assigns a PinLockBaseActivity as listener.
                if (pinlockState.paused && pinlockState.pendingUnlock) {
                    pinlockState.pendingUnlock = false;
                    PinlockState.LockListener listener = pinlockState.listener;
                    if (listener != null) {
                        pinlockState.locked = true;
                        ((PinLockBaseActivity) listener).showPinLockIfNeeded();
                        lockShown = true;
                        Logger.debug("PinlockMode", "SLEEP MODE");
                    }
                }

                pinlockState.paused = false;

                // Lock when the stored timeout has elapsed since the app was paused
                Context ctx = PinlockState.instance.context;
                // This is the millisecond timeout computed in onCreate.
                long appLockTime = PinlockState.instance.attemptCount;
                long currentTime = SystemClock.elapsedRealtime();
                SharedPreferences preferencesProvider = PreferenceProvider.getPreferences(ctx);
                boolean timeOutOccurred;

                // A stored has_pin_timeout_fired flag forces the lock regardless of elapsed time;
                // this code only reads it.
                boolean hasPinTimeOut = preferencesProvider.getBoolean("has_pin_timeout_fired", false);

                if (hasPinTimeOut) {
                    timeOutOccurred = true;
                } else {
                    long timeOut = preferencesProvider.getLong("TimeOut", -1);

                    // -1 means no background time was ever recorded, so no timeout applies.
                    if (timeOut == -1) {
                        timeOutOccurred = false;
                    } else {
                        // For example, with timeOut 100000, currentTime 131000 and appLockTime
                        // 30000, the 31000 elapsed is at least 30000, so the lock fires.
                        timeOutOccurred = currentTime - timeOut >= appLockTime;
                    }
                }

                if (timeOutOccurred) {
                    // Enable the screen lock
                    pinlockState = PinlockState.instance;
                    pinlockState.enabled = true;
                    pinlockState.locked = true;
                    PinlockState.LockListener locker = pinlockState.listener;
                    // lockShown keeps the lock screen from starting twice in one resume when the
                    // sleep-mode path already showed it.
                    if (locker != null && !lockShown) {
                        ((PinLockBaseActivity) locker).showPinLockIfNeeded();
                        Logger.debug("PinlockMode", "NORMAL MODE");
                    }
                }
            }
        }
    }
}
