/*
 * Clears all stored CheckinOption rows and upserts the given list in their place. Both steps run
 * in one transaction, so an exception leaves the previous options intact.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.CheckinOptionsCallback;
import com.zalmevia.socrates.realm.models.CheckinOption;

import io.realm.Realm;
import io.realm.RealmList;

public final class CheckinOptionListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList checkinOptions;

    public CheckinOptionListSaveTask(Context context, CheckinOptionsCallback callback, RealmList checkinOptions)
    {
        super(context, callback);
        this.checkinOptions = checkinOptions;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(CheckinOption.class);

        realm.copyToRealmOrUpdate(checkinOptions);
    }
}
