/*
 * Opens the download database through Realm and runs single writes against it off the main thread.
 * openRealm picks the plain file or the secure file by the encrypted flag. On the first open after
 * that flag changes, it copies the existing file into the other form and deletes the old one once
 * the copy succeeded. updateState and the task classes beside it each open the realm on a
 * background thread, run one transaction, close the realm and then hand the Download to a callback
 * on the main thread. encrypted and encryptionKey are read afresh on every openRealm call.
 */
package download.realm;

import app.util.NetworkUtils;

import android.content.Context;

import com.zalmevia.nfxutils.network.internal.realm.DownloadServiceModels;
import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.internal.IOException;

import java.io.File;

import logging.Logger;

public final class DownloadStore {
    /**
     * Created lazily by getInstance; the synchronized accessor keeps two concurrent first calls
     * from each creating a store.
     */
    public static DownloadStore instance;
    /**
     * Selects what openRealm returns: true for the secure file, false for the plain one.
     */
    public boolean encrypted;
    /**
     * Key for the secure file; in plain mode a null key means no migration from the secure file is
     * attempted.
     */
    public byte[] encryptionKey;

    public DownloadStore() {
    }

    public static synchronized DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore();
        }

        return instance;
    }

    /**
     * Calls Realm.init on every call, then returns an open realm that the caller must close.
     */
    public final Realm openRealm(Context context) {
        Realm.init(context);
        Realm realm = null;
        RealmConfiguration.Builder plainBuilder;
        File plainFile;
        File encryptedFile;
        RealmConfiguration plain;
        if (this.encrypted) {
            plainBuilder = (new RealmConfiguration.Builder()).name("network_download_service.realm").schemaVersion(1L).modules(new DownloadServiceModels()).migration(new NoOpMigration());
            plain = plainBuilder.build();
            // Reuses the builder that produced plain, so the secure config keeps the same schema
            // version, modules and migration and changes only the file name and key.
            RealmConfiguration encryptedConfig = plainBuilder.name("network_download_service_secure.realm").encryptionKey(this.encryptionKey).build();
            plainFile = new File(plain.getPath());
            encryptedFile = new File(encryptedConfig.getPath());
            // Move an existing plain database into the encrypted one, then drop the plain file
            if (!encryptedFile.exists() && plainFile.exists()) {
                boolean copied = false;
                try {
                    realm = Realm.getInstance(plain);
                    realm.writeEncryptedCopyTo(encryptedFile, encryptedConfig.getEncryptionKey());
                    copied = true;
                } catch (IOException e) {
                    Logger.error("DownloadStore", e.toString());
                } catch (Exception e) {
                    Logger.error("DownloadStore", e.toString());
                } finally {
                    if (realm != null) {
                        realm.close();
                    }

                    // The plain file is deleted only once the copy succeeded.
                    if (copied && plainFile.exists()) {
                        plainFile.delete();
                    }

                }
                // A non-null realm here means the plain file opened but the copy failed, so any
                // partial secure file is removed and the plain data is served; if even opening
                // failed, control falls through to the secure config.
                if (!copied && realm != null) {
                    encryptedFile.delete();
                    return Realm.getInstance(plain);
                }
            }

            return Realm.getInstance(encryptedConfig);
        } else {
            plainBuilder = (new RealmConfiguration.Builder()).name("network_download_service.realm").schemaVersion(1L).modules(new DownloadServiceModels()).migration(new NoOpMigration());
            plain = plainBuilder.build();
            // Without a key the secure config is built unencrypted, but then the migration check
            // below is false and the config serves only for its path.
            RealmConfiguration encrypted = this.encryptionKey != null ? plainBuilder.name("network_download_service_secure.realm").encryptionKey(this.encryptionKey).build() : plainBuilder.name("network_download_service_secure.realm").build();
            plainFile = new File(plain.getPath());
            encryptedFile = new File(encrypted.getPath());
            // Move an existing encrypted database into a plain one, then drop the encrypted file
            if (this.encryptionKey != null && !plainFile.exists() && encryptedFile.exists()) {
                boolean copied = false;
                try {
                    realm = Realm.getInstance(encrypted);
                    realm.writeCopyTo(plainFile);
                    copied = true;
                } catch (IOException e) {
                    Logger.error("DownloadStore", e.toString());
                } finally {
                    if (realm != null) {
                        realm.close();
                    }

                    if (copied && encryptedFile.exists()) {
                        encryptedFile.delete();
                    }

                }
                // Same fallback as the encrypted branch: drop the partial plain file and keep
                // serving the secure one.
                if (!copied && realm != null) {
                    plainFile.delete();
                    return Realm.getInstance(encrypted);
                }
            }

            return Realm.getInstance(plain);
        }
    }

    /**
     * Sets the state and byte counts of the download with this id in a background task and reports
     * it through callback, which gets null when no download matches.
     */
    public final void updateState(final Context context, final String downloadId, final int state, final int bytesDownloaded, final int bytesTotal, final DownloadStore.DownloadCallback<Download> callback) {
        RealmTask task = new RealmTask() {
            @Override
            public final RealmObject doInBackground(Void... voids) {
                Realm realm = DownloadStore.this.openRealm(context);
                // The transaction starts before the query, so the no-match branch has to cancel it
                // before closing.
                realm.beginTransaction();
                RealmResults<Download> realmResults = realm.where(Download.class).equalTo("id", downloadId).findAll();
                Download download = null;
                if (!realmResults.isEmpty()) {
                    download = realmResults.get(0);
                    if (download != null) {
                        download.getState().setState(state);
                        download.getState().setBytesDownloaded(bytesDownloaded);
                        download.getState().setBytesTotal(bytesTotal);
                        realm.copyToRealmOrUpdate(download);
                        realm.commitTransaction();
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
                if (callback != null) {
                    callback.onResult((Download) NetworkUtils.safeCast(Download.class, realmObject));
                }

            }
        };
        task.execute(new Void[0]);
    }

    /**
     * Returns the first download with this id from a realm the caller already opened, or null; it
     * starts no transaction and leaves closing to the caller.
     */
    public static Download findDownload(Realm realm, String downloadId) {
        RealmResults<Download> realmResults = realm.where(Download.class).equalTo("id", downloadId).findAll();
        return !realmResults.isEmpty() ? realmResults.get(0) : null;
    }

    /**
     * Receives the stored download, or null when no stored download matched.
     */
    public interface DownloadCallback<T> {
        void onResult(Download download);
    }
}
