/*
 * Holds pin-lock status in one static instance: whether it is enabled, locked or paused, whether
 * an unlock is pending, the attempt count, and the listener and context. clearSavedState removes
 * the stored timing, countdown, boot and grace-period keys from the preferences of context and
 * clears locked and pendingUnlock, so context must be set before it runs. UserPresentReceiver
 * reads and writes the same flags on this instance.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.prefs.PreferenceProvider;
import logging.Logger;

public final class PinlockState {
    public static final PinlockState instance;
    public boolean enabled;
    public LockListener listener;
    public Context context;
    public int attemptCount;
    public boolean locked;
    public BroadcastReceiver receiver;
    public boolean paused;
    public boolean pendingUnlock;

    static {
        instance = new PinlockState();
    }

    public PinlockState() {
        new Handler();
    }

    public final void clearSavedState() {
        final SharedPreferences.Editor edit = PreferenceProvider.getPreferences(this.context).edit();
        edit.remove("time_of_pause");
        edit.remove("TimeOut");
        edit.remove("has_pin_timeout_fired");
        edit.remove("number_of_previous_attempts");
        edit.remove("time_left_on_countdown");
        edit.remove("current_timeout");
        edit.remove("countdown_expiration_time");
        edit.remove("time_between_boots");
        edit.remove("epoch_time_at_shutdown");
        edit.remove("boot_time_at_shutdown");
        edit.remove("epoch_time_at_restart");
        edit.remove("boot_time_at_restart");
        edit.remove("is_user_in_grace_period");
        edit.remove("number_of_grace_period_attempts");
        // Records which code path last wrote these preferences.
        edit.putString("last_location_to_access_shared_preferences", "locG");
        final StringBuilder sb = new StringBuilder();
        sb.append("Commit in locG was done successfully: ");
        // commit writes synchronously and returns whether the write succeeded; the result is only
        // logged.
        sb.append(edit.commit());
        sb.append("");
        Logger.debug("pinlockcommit", sb.toString());
        // The in-memory flags are reset even when the commit failed; attemptCount is left as it
        // was.
        this.locked = false;
        this.pendingUnlock = false;
    }

    public interface LockListener {
    }
}
