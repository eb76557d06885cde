/*
 * Replaces the whole App table with the given list: all stored App rows are deleted, the list is
 * upserted, and the number written is logged.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.AppsSavedCallback;
import com.zalmevia.socrates.realm.models.App;

import io.realm.Realm;
import io.realm.RealmList;
import logging.Logger;

import java.util.List;

public final class AppListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList apps;

    public AppListSaveTask(Context context, AppsSavedCallback callback, RealmList apps)
    {
        super(context, callback);
        this.apps = apps;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        // The delete and the copy share one transaction, so if the copy throws, the base task
        // cancels it and the old apps remain.
        realm.delete(App.class);

        List list = realm.copyToRealmOrUpdate(apps);

        Logger.debug("Socrates::RealmUtil", new StringBuilder("num apps updated or created ").append(list.size()).toString());
    }
}
