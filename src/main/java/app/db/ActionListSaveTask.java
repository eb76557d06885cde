/*
 * Upserts a list of Action objects by primary key inside the base class's background transaction
 * and logs how many managed copies came back. Nothing is deleted first, so stored Actions missing
 * from the list are kept.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.DocumentActionsCallback;

import io.realm.Realm;
import io.realm.RealmList;
import logging.Logger;

import java.util.List;

public final class ActionListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList actions;

    public ActionListSaveTask(Context context, DocumentActionsCallback callback, RealmList actions)
    {
        super(context, callback);
        this.actions = actions;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        List list = realm.copyToRealmOrUpdate(actions);

        Logger.debug("Socrates::RealmUtil", new StringBuilder("num actions updated or created ").append(list.size()).toString());
    }
}
