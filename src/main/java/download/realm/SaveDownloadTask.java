/*
 * Writes one Download to the store on a background thread and reports it on the main thread.
 * doInBackground opens the realm, gives the download a random UUID id if it has none, inserts or
 * replaces it by id, commits and closes. onPostExecute then passes that same object to the
 * callback.
 */
package download.realm;

import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import download.DownloadStartCallback;

import app.util.NetworkUtils;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.UUID;

import logging.Logger;

public final class SaveDownloadTask extends RealmTask {
    public final Context context;
    public final Download download;
    public final DownloadStore.DownloadCallback<Download> callback;
    public final DownloadStore store;

    public SaveDownloadTask(DownloadStore store, Context context, Download download, DownloadStartCallback callback) {
        this.store = store;
        this.context = context;
        this.download = download;
        this.callback = callback;
    }

    @Override
    public final RealmObject doInBackground(Void... voids) {
        Realm realm = this.store.openRealm(this.context);
        realm.beginTransaction();
        // The id is set inside the transaction on the caller's own object, so the caller's object
        // carries the generated id afterwards.
        if (this.download.getId() == null) {
            this.download.setId(UUID.randomUUID().toString());
        }

        realm.copyToRealmOrUpdate(this.download);
        realm.commitTransaction();
        realm.close();
        return this.download;
    }

    @Override
    public final void onPostExecute(RealmObject realmObject) {
        DownloadStore current = DownloadStore.instance;
        Logger.debug("DownloadStore", "download saved");
        if (this.callback != null) {
            this.callback.onResult((Download) NetworkUtils.safeCast(Download.class, realmObject));
        }

    }
}
