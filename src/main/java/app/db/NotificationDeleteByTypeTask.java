/*
 * Deletes every Notification whose type equals the given string. No callback is passed, so the
 * result is not reported, and a type with no matches deletes nothing.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.Notification;

import io.realm.Realm;

public final class NotificationDeleteByTypeTask extends RealmTransactionTask<Void>
{
    public final String type;

    public NotificationDeleteByTypeTask(Context context, String type)
    {
        super(context, null);
        this.type = type;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        realm
                .where(Notification.class).equalTo("type", type).findAll()
                .deleteAllFromRealm();
    }
}
