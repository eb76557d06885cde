/*
 * Makes the stored DocItem rows match the given list by deleting them all and upserting the list
 * in one background transaction, with the result sent to the callback.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.DocsSyncCallback;
import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.Realm;
import io.realm.RealmList;

public final class DocItemListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList docItems;

    public DocItemListSaveTask(Context context, DocsSyncCallback callback, RealmList docItems)
    {
        super(context, callback);
        this.docItems = docItems;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(DocItem.class);

        realm.copyToRealmOrUpdate(docItems);
    }
}
