/*
 * Opens the task database and reads queued tasks from it. getRealm picks an encrypted or a plain
 * file according to the encrypted flag and requires the initialized flag to be set first. When
 * only the other mode's file exists, it moves that data across before opening. getInstance hands
 * out one shared store, and getTasks filters and orders tasks for a queue.
 */
package app.tasks;

import android.content.Context;

import com.zalmevia.nfxutils.utils.stickyback.realm.StickyTaskModels;
import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.IOException;

import java.io.File;

import logging.Logger;

public final class TaskStore {
	public static TaskStore instance;

	/**
	 * Key for the encrypted file, used to open or write it in both branches.
	 */
	public byte[] encryptionKey;
	/**
	 * Selects which file getRealm returns: true for the encrypted one, false for the plain one.
	 */
	public boolean encrypted;
	public boolean initialized;

	public interface Callback<T> {
		void onComplete();
	}

	public final Realm getRealm(Context context) {
		if (!this.initialized) {
			throw new IllegalStateException("Call to fetch realm instance has been made before the init method has been called. Ensure you call init before " + "fetching a realm instance");
		}
		Realm.init(context);
		Realm realm = null;
		if (this.encrypted) {
			// Both configurations share the schema version, modules and migration. The plain one
			// is built before the builder is renamed and given a key, so it keeps the plain name.
			RealmConfiguration.Builder builder = new RealmConfiguration.Builder().name("stickyback_tasks.realm").schemaVersion(1).modules(new StickyTaskModels()).migration(new TaskMigration());
			RealmConfiguration unencryptedConfiguration = builder.build();
			RealmConfiguration encryptedConfiguration = builder.name("stickyback_tasks.secure.realm").encryptionKey(this.encryptionKey).build();
			File unencryptedFile = new File(unencryptedConfiguration.getPath());
			File encryptedFile = new File(encryptedConfiguration.getPath());
			// Move an existing plain database into the encrypted file, then drop the plain one
			if (!encryptedFile.exists() && unencryptedFile.exists()) {
				boolean copied = false;
				try {
					realm = Realm.getInstance(unencryptedConfiguration);
					realm.writeEncryptedCopyTo(encryptedFile, encryptedConfiguration.getEncryptionKey());
					copied = true;
				} catch (IOException e) {
					Logger.error("TaskStore", e.toString());
				} catch (Exception e2) {
					Logger.error("TaskStore", e2.toString());
				} finally {
					if (realm != null) {
						realm.close();
					}
					// Removes the plain file only once the copy succeeded, so later calls find
					// only the encrypted file.
					if (copied && unencryptedFile.exists()) {
						unencryptedFile.delete();
					}
				}
				// If the plain file opened but the copy failed, the partial encrypted file is
				// deleted and the plain data is returned. If opening itself failed, realm is null
				// and the encrypted configuration is opened below.
				if (!copied && realm != null) {
					encryptedFile.delete();
					return Realm.getInstance(unencryptedConfiguration);
				}
			}
			return Realm.getInstance(encryptedConfiguration);
		} else {
			RealmConfiguration.Builder builder2 = new RealmConfiguration.Builder().name("stickyback_tasks.realm").schemaVersion(1).modules(new StickyTaskModels()).migration(new TaskMigration());
			RealmConfiguration unencryptedConfiguration2 = builder2.build();
			RealmConfiguration encryptedConfiguration2 = builder2.name("stickyback_tasks.secure.realm").encryptionKey(this.encryptionKey).build();
			File unencryptedFile = new File(unencryptedConfiguration2.getPath());
			File encryptedFile = new File(encryptedConfiguration2.getPath());
			// Move an existing encrypted database into the plain file, then drop the encrypted one
			if (!unencryptedFile.exists() && encryptedFile.exists()) {
				boolean copied = false;
				// Only io.realm.internal.IOException is caught here, so any other failure
				// propagates after the finally block runs.
				try {
					realm = Realm.getInstance(encryptedConfiguration2);
					realm.writeCopyTo(unencryptedFile);
					copied = true;
				} catch (IOException e3) {
					Logger.error("TaskStore", e3.toString());
				} finally {
					if (realm != null) {
						realm.close();
					}
					if (copied && encryptedFile.exists()) {
						encryptedFile.delete();
					}
				}
				// A failed copy removes the partial plain file and falls back to the encrypted
				// data.
				if (!copied && realm != null) {
					unencryptedFile.delete();
					return Realm.getInstance(encryptedConfiguration2);
				}
			}
			return Realm.getInstance(unencryptedConfiguration2);
		}
	}

	/**
	 * Creates the shared store lazily under the class lock, so concurrent callers get the same
	 * instance.
	 */
	public static synchronized TaskStore getInstance() {
		TaskStore taskStore;
		synchronized (TaskStore.class) {
			if (instance == null) {
				instance = new TaskStore();
			}
			taskStore = instance;
		}
		return taskStore;
	}

	/**
	 * A null queue name returns every task; otherwise it returns tasks in that queue or with an
	 * empty stream. Results are sorted by priority, then id, ascending and copied into a new
	 * RealmList, so (priority 2, id 5), (1, 9) and (1, 3) come out as ids 3, 9, 5.
	 */
	public static RealmList<Task> getTasks(Realm realm, String queueName) {
		RealmQuery where = realm.where(Task.class);
		if (queueName != null) {
			where.beginGroup().equalTo("stream", queueName).or().isEmpty("stream").endGroup();
		}
		RealmResults all = where.findAll();
		all = all.sort(new String[]{"priority", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
		RealmList realmList = new RealmList();
		realmList.addAll(all);
		return realmList;
	}
}
