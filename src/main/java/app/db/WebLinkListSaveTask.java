/*
 * Replaces every stored WebLink with the given list. The delete and the upsert share one
 * transaction, so an exception keeps the old links and reaches the callback as onError.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.ResourcesSyncCallback;
import com.zalmevia.socrates.realm.models.WebLink;

import io.realm.Realm;
import io.realm.RealmList;

public final class WebLinkListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList webLinks;

    public WebLinkListSaveTask(Context context, ResourcesSyncCallback callback, RealmList webLinks)
    {
        super(context, callback);
        this.webLinks = webLinks;
    }

    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(WebLink.class);
        realm.copyToRealmOrUpdate(webLinks);
    }
}
