package download.realm;

import app.util.NetworkUtils;

import android.content.Context;

import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import logging.Logger;

/**
 * Marks a stored download as failed. On a background thread it finds the download by id, sets
 * bytes downloaded to the total, sets state 7, clears the message, stores the error text and
 * commits. A detached copy goes to the callback on the main thread; when nothing matches, the
 * transaction is cancelled and the callback gets null.
 */
public final class SetErrorTask extends RealmTask {
    public final Context context;
    public final DownloadStore.DownloadCallback<Download> callback;
    public final DownloadStore store;
    public final int state;
    public final String downloadId;
    public final String errorMessage;
    public final String message;

    public SetErrorTask(DownloadStore store, Context context, String downloadId, String errorMessage, DownloadStore.DownloadCallback<Download> callback) {
        this.store = store;
        this.context = context;
        this.downloadId = downloadId;
        // State and message are fixed here rather than passed in, so every task of this type
        // writes state 7 and a null message.
        this.state = 7;
        this.message = null;
        this.errorMessage = errorMessage;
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
                // Makes downloaded bytes equal the total, e.g. 500 of 500, so progress reads as
                // full.
                download.getState().setBytesDownloaded(download.getState().getBytesTotal());
                download.getState().setState(this.state);
                download.getState().setMessage(this.message);
                download.getState().setErrorMessage(this.errorMessage);
                realm.copyToRealmOrUpdate(download);
                realm.commitTransaction();
                // copyFromRealm has to come after the commit and before close, because a managed
                // object cannot be read once its realm is closed.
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
