/*
 * Deletes the stored task with a given id on a background thread. Once the delete has committed,
 * it logs and calls the optional callback on the main thread.
 */
package app.tasks;

import android.content.Context;

import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;

import io.realm.Realm;

import logging.Logger;

public final class RemoveTaskTask extends TaskAsyncTask {

	public final TaskStore store;
	public final Context context;
	public final int taskId;
	public final TaskStore.Callback callback;

	public RemoveTaskTask(TaskStore taskStore, Context context, int i, TaskStore.Callback callback) {
		this.store = taskStore;
		this.context = context;
		this.taskId = i;
		this.callback = callback;
	}

	@Override
	public final void onPostExecute(Void task) {
		TaskStore instance = TaskStore.instance;
		Logger.debug("TaskStore", "task removed");
		if (this.callback != null) {
			this.callback.onComplete();
		}
	}

	@Override
	public final Void doInBackground(Void... voidArr) {
		// Throws IllegalStateException if the store has not been initialized.
		Realm realm = this.store.getRealm(this.context);
		realm.beginTransaction();
		// Removes every row with this id; when no row matches, nothing is deleted.
		realm.where(Task.class).equalTo("id", this.taskId).findAll().deleteAllFromRealm();
		realm.commitTransaction();
		realm.close();
		return null;
	}
}
