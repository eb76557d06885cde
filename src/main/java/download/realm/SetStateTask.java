package download.realm;

import app.util.NetworkUtils;

import android.content.Context;

import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import logging.Logger;

/**
 * Marks a stored download with state 6. On a background thread it finds the download by id, sets
 * bytes downloaded to the total and the new state, and commits. It then returns a detached copy
 * for the callback on the main thread; with no match the transaction is cancelled and the callback
 * gets null.
 */
public final class SetStateTask extends RealmTask {
    public final Context context;
    public final DownloadStore.DownloadCallback<Download> callback;
    public final DownloadStore store;
    public final int state;
    public final String downloadId;

    public SetStateTask(DownloadStore store, Context context, String downloadId, DownloadStore.DownloadCallback<Download> callback) {
        this.store = store;
        this.context = context;
        this.downloadId = downloadId;
        // The state is fixed here, so every task of this type writes 6.
        this.state = 6;
        this.callback = callback;
    }

    @Override
    public final RealmObject doInBackground(Void... voids) {
        Realm realm = this.store.openRealm(this.context);
        realm.beginTransaction();
        RealmResults<Download> realmResults = realm.where(Download.class).equalTo("id", this.downloadId).findAll();
        Download download = null;
        if (!realmResults.isEmpty()) {
            download = realmResults.get(0);
            if (download != null) {
                download.getState().setBytesDownloaded(download.getState().getBytesTotal());
                download.getState().setState(this.state);
                realm.copyToRealmOrUpdate(download);
                realm.commitTransaction();
                // The detached copy stays readable in onPostExecute after the realm below is
                // closed.
                download = realm.copyFromRealm(download);
            }

            realm.close();
        } else {
            realm.cancelTransaction();
            realm.close();
        }

        return download;
    }

    @Override
    public final void onPostExecute(RealmObject realmObject) {
        DownloadStore current = DownloadStore.instance;
        Logger.debug("DownloadStore", "Download saved");
        if (this.callback != null) {
            this.callback.onResult((Download) NetworkUtils.safeCast(Download.class, realmObject));
        }

    }
}
