/*
 * Inserts one ActivityLog with the next free numeric id, and fills in a UTC timestamp when none is
 * set, inside the base task's background transaction.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.realm.models.ActivityLog;

import hirondelle.date4j.DateTime;
import io.realm.Realm;
import logging.Logger;

import java.util.TimeZone;

public final class ActivityLogSaveTask extends RealmTransactionTask<Void> {
    public final ActivityLog log;

    public ActivityLogSaveTask(Context context, RealmUtil.Callback callback, ActivityLog log) {
        super(context, callback);

        // Assigned after super() returns; the base class posts execute() to the main looper, so
        // doTransaction reads this field later.
        this.log = log;
    }

    @Override
    public void doTransaction(Realm realm) {
        // Ids are assigned by hand as the current maximum plus one, read inside the write
        // transaction. Stored ids 1 to 5 give the new log id 6, and an empty table makes max()
        // return null, so the first log gets id 1.
        Number maxId = realm.where(ActivityLog.class).max("id");
        if (maxId!=null)
        {
            log.setId(maxId.longValue() + 1L);
        }
        else
        {
            log.setId(1L);
        }

        // A timestamp the caller already set is kept; only null is replaced with the current UTC
        // time.
        if (log.getTimestamp() == null)
        {
            log.setTimestamp(DateTime.now(TimeZone.getTimeZone("UTC")));
        }
        ActivityLog savedLog = realm.copyToRealmOrUpdate(log);
        Logger.info("Socrates::RealmUtil", "activitylog added to db");
    }
}
