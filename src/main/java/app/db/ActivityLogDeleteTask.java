/*
 * Deletes the ActivityLog rows whose id appears in the given list, in one background transaction
 * run by the base class, and reports the outcome to the callback.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.SentLogsRemovedCallback;
import com.zalmevia.socrates.realm.models.ActivityLog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class ActivityLogDeleteTask extends RealmTransactionTask<Void>
{
    public final List ids;

    public ActivityLogDeleteTask(Context context, SentLogsRemovedCallback callback, ArrayList ids)
    {
        super(context, callback);
        this.ids = ids;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        // An empty list skips the query entirely, so no in() filter is built from a zero-length
        // array.
        if (ids.size() > 0)
        {
            // Elements must be Long; any other type makes toArray throw, and the base task then
            // cancels the transaction and calls onError.
            Long[] idArray = (Long[]) ids.toArray(new Long[0]);

            realm
                    .where(ActivityLog.class).in("id", idArray).findAll()
                    .deleteAllFromRealm();
        }
    }
}
