/*
 * Looks up the notifications whose ids appear in the list, clears their modified flag inside the
 * base task's transaction, and logs how many were found.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.NotificationsUpdateCallback;
import com.zalmevia.socrates.realm.models.Notification;

import io.realm.Realm;
import io.realm.RealmResults;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Resets the modified flag on the notifications with the given ids.
 */
public final class NotificationSyncTask extends RealmTransactionTask<Void>
{
    public final List ids;

    public NotificationSyncTask(Context context, NotificationsUpdateCallback callback, ArrayList ids)
    {
        super(context, callback);
        this.ids = ids;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // An empty list leaves the database untouched and skips the in() query.
        if (ids.size() > 0)
        {
            // Elements must be Strings for this toArray call; other types throw, and the base task
            // reports onError.
            String[] idArray = (String[]) ids.toArray(new String[0]);
            // The results are managed, so each setModified writes straight into the open
            // transaction. The filter is on id only, so clearing the flag does not drop items from
            // the results during the loop.
            RealmResults<Notification> notifications = realm.where(Notification.class).in("id", idArray).findAll();
            for (Notification notification : notifications)
            {
                notification.setModified(false);
            }

            realm.copyToRealmOrUpdate(notifications);

            // The count is of matches, not of ids requested: ids a, b and c with only a and b
            // stored logs 2.
            Logger.debug("Socrates::RealmUtil", new StringBuilder("num notifications updated or created ").append(notifications.size()).toString());
        }
    }
}
