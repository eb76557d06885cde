/*
 * Listens for the user-present broadcast and updates the shared PinlockState: if it is already
 * locked or paused, it only marks an unlock as pending; otherwise it sets locked and asks the
 * listener activity to show the pin lock.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.socrates.PinLockBaseActivity;

import logging.Logger;

public final class UserPresentReceiver extends BroadcastReceiver  {

    public final PinlockState pinlockState;

    public UserPresentReceiver(final PinlockState pinlockState) {
        this.pinlockState = pinlockState;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Any other action is ignored.
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            Logger.info("registerReceiver", "THE USER IS PRESENT");
            final PinlockState pinlockState = this.pinlockState;
            if (pinlockState.locked || pinlockState.paused) {
                this.pinlockState.pendingUnlock = true;
            }
            else {
                // The listener is cast to PinLockBaseActivity, so any other listener type throws
                // ClassCastException here.
                this.pinlockState.locked = true;
                ((PinLockBaseActivity)this.pinlockState.listener).showPinLockIfNeeded();
                Logger.debug("PinlockMode", "SLEEP MODE");
            }
        }
    }
}
