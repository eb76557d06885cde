/*
 * Replaces every stored CalendarEvent with the given list in a single background transaction. A
 * failing copy rolls the deletion back and reaches the callback as onError.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.CalendarLoadCallback;
import com.zalmevia.socrates.realm.models.CalendarEvent;

import io.realm.Realm;
import io.realm.RealmList;

public final class CalendarEventListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList events;

    public CalendarEventListSaveTask(Context context, CalendarLoadCallback callback, RealmList events)
    {
        super(context, callback);
        this.events = events;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(CalendarEvent.class);

        realm.copyToRealmOrUpdate(events);
    }
}
