/*
 * Handles the result of marking a notification read. On success it sends the
 * ACTION_NOTIFICATIONS_CHANGED broadcast through LocalBroadcastManager, then asks ApiClient to
 * update notifications, with NotificationUpdateCallback logging that outcome. On error it only
 * logs the message.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.zalmevia.socrates.api.ApiClient;

import app.db.RealmUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.Logger;

/**
 * Handles callbacks for the mark notification read action
 */
public final class NotificationReadCallback implements RealmUtil.Callback<Void> {

    public final Context context;

    public NotificationReadCallback(Context context) {
        this.context = context;
    }

    @Override public final void onSuccess(Void object) {

        Logger.i(NotificationAdapter.TAG, "Updating notifications");
        // Receivers must register for this exact action string to hear about the change.
        Intent intentToUpdate = new Intent("ACTION_NOTIFICATIONS_CHANGED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentToUpdate);
        ApiClient.getInstance(context).updateNotifications(new NotificationUpdateCallback());
    }

    @Override public final void onError(String msg) {
        Logger.e(NotificationAdapter.TAG, "Error marking notifications as read " + msg);
    }
}
