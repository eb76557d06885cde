/*
 * Handles a broadcast by writing a single debug log entry and doing nothing else; no state is kept
 * between deliveries.
 */
package com.zalmevia.socrates.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public class AppUpdatedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.debug("Socrates::AppUpdatedReceiver", "App Updated");
    }
}
