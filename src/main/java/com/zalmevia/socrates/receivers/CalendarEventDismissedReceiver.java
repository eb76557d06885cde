/*
 * Receives the broadcast sent when a calendar-event notification is dismissed; the handler is
 * empty, so the broadcast has no effect.
 */
package com.zalmevia.socrates.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CalendarEventDismissedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
