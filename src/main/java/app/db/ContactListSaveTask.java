/*
 * Swaps the stored contacts for the given list: every Contact row is deleted and the list is
 * upserted, both inside one transaction, so a failure restores the old set.
 */
package app.db;

import android.content.Context;

import com.zalmevia.socrates.api.ContactsSavedCallback;
import com.zalmevia.socrates.realm.models.Contact;

import io.realm.Realm;
import io.realm.RealmList;

public final class ContactListSaveTask extends RealmTransactionTask<Void>
{
    public final RealmList contacts;

    public ContactListSaveTask(Context context, ContactsSavedCallback callback, RealmList contacts)
    {
        super(context, callback);
        this.contacts = contacts;
    }


    @Override
    public void doTransaction(Realm realm)
    {
        realm.delete(Contact.class);

        realm.copyToRealmOrUpdate(contacts);
    }
}
