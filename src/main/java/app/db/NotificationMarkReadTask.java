/*
 * Runs inside the base task's transaction: the notification is looked up by id, flagged as
 * modified with status 3 and a UTC read time, then read back for a debug log line.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.Notification;

import hirondelle.date4j.DateTime;
import io.realm.Realm;
import logging.Logger;

import java.util.TimeZone;

/**
 * Marks the notification with the given id as read.
 */
public final class NotificationMarkReadTask extends RealmTransactionTask<Void>
{
    public final String id;

    public NotificationMarkReadTask(Context context, RealmUtil.Callback callback, String id)
    {
        super(context, callback);
        this.id = id;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // findFirst returns null for an unknown id, so the next line throws, and the base task
        // cancels the transaction and calls onError.
        Notification notification = realm.where(Notification.class).equalTo("id", id).findFirst();
        // NotificationSyncTask later sets modified back to false for the ids it receives.
        notification.setModified(true);
        // Status 3 is the value the log line below prints as read.
        notification.setStatus(3);
        notification.setRead(DateTime.now(TimeZone.getTimeZone("UTC")));
        realm.copyToRealmOrUpdate(notification);

        notification = realm.where(Notification.class).equalTo("id", id).findFirst();

        Logger.debug("Socrates::RealmUtil", String.format("notification %s marked as %s", notification.getId(), (notification.getStatus()==3 ? " read " : " unread ")));
    }
}
