/*
 * Upserts a single notification by id in a background transaction and logs the managed copy.
 * Because the callback is null, the outcome is not reported.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.Notification;

import io.realm.Realm;
import logging.Logger;

public final class NotificationSaveTask extends RealmTransactionTask<Void>
{
    public final Notification notification;

    public NotificationSaveTask(Context context, Notification notification)
    {
        super(context, null);
        this.notification = notification;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        Notification savedNotification = realm.copyToRealmOrUpdate(notification);
        Logger.debug("Socrates::RealmUtil", "Notification updated or created " + savedNotification);
    }
}
