/*
 * Deletes every HelpOption and upserts the given list in its place within one transaction; the
 * base task reports success or the error message to the callback.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.ListLoadCallback;
import com.zalmevia.socrates.realm.models.HelpOption;

import io.realm.Realm;
import io.realm.RealmList;

public final class HelpOptionListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList helpOptions;

    public HelpOptionListSaveTask(Context context, ListLoadCallback callback, RealmList helpOptions)
    {
        super(context, callback);
        this.helpOptions = helpOptions;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(HelpOption.class);

        realm.copyToRealmOrUpdate(helpOptions);
    }
}
