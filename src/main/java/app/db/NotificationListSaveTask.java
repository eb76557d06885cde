/*
 * Upserts a batch of notifications by id without clearing the table first, so stored notifications
 * missing from the batch survive, and logs how many were written.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.ListSavedCallback;

import io.realm.Realm;
import io.realm.RealmList;
import logging.Logger;

import java.util.List;

public final class NotificationListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList notifications;

    public NotificationListSaveTask(Context context, ListSavedCallback callback, RealmList notifications)
    {
        super(context, callback);
        this.notifications = notifications;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // For a notification already stored under the same id, the incoming object's field values
        // replace the stored ones, including local flags such as modified and status.
        List list = realm.copyToRealmOrUpdate(notifications);

        Logger.debug("Socrates::RealmUtil", new StringBuilder("num notifications updated or created ").append(list.size()).toString());
    }
}
