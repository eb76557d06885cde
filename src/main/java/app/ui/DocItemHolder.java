/*
 * Wraps a document id and a Context, and reads the matching DocItem from Realm each time an
 * accessor runs. The name and type are therefore read from the stored record on every call, not
 * from a cached copy.
 */
package app.ui;

import android.content.Context;

import com.zalmevia.socrates.realm.models.DocItem;

import app.db.RealmUtil;

import io.realm.Realm;

public final class DocItemHolder {

    public String docId;
    public Context context;

    public DocItemHolder(Context context, String docId) {
        this.docId = docId;
        this.context = context;
    }

    /**
     * Opens a Realm through RealmUtil and looks up the record by docId. Every getter calls this
     * again.
     */
    public final DocItem queryItem() {
        Realm realm = RealmUtil.getInstance().openRealm(context);
        DocItem docItem = RealmUtil.getInstance().findDocItem(realm, docId);
        return docItem;
    }

    public final String getName2() {
        return queryItem().getName();
    }

    /**
     * The document's name (same as getName2()).
     */
    public final String getName() {
        return getName2();
    }

    public final String getType2() {
        return queryItem().getType();
    }
}
