/*
 * Writes a request configuration into the task table on a background thread, creating or replacing
 * the row. It then logs and calls the optional callback on the main thread.
 */
package app.tasks;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmevia.nfxutils.utils.stickyback.realm.models.Task;

import app.sticky.RequestConfig;

import io.realm.Realm;

import logging.Logger;

public final class SaveTaskTask extends TaskAsyncTask {

	public final TaskStore store;
	public final Context context;
	public final RequestConfig task;
	public final TaskStore.Callback callback;

	public SaveTaskTask(TaskStore taskStore, Context context, RequestConfig requestConfig, TaskStore.Callback callback) {
		this.store = taskStore;
		this.context = context;
		this.task = requestConfig;
		this.callback = callback;
	}

	@Override
	public final void onPostExecute(Void task) {
		TaskStore instance = TaskStore.instance;
		Logger.debug("TaskStore", "task saved");
		if (this.callback != null) {
			this.callback.onComplete();
		}
	}

	@Override
	public final Void doInBackground(Void... voidArr) {
		Realm realm = this.store.getRealm(this.context);
		realm.beginTransaction();
		// Request fields map onto differently named task columns, for example the retry count into
		// type and the timeout into priority; headers are stored as a JSON string.
		Task task = new Task();
		task.setId(this.task.requestId);
		task.setType(this.task.retryCount);
		task.setName(this.task.url);
		task.setStream(this.task.method);
		task.setPriority(this.task.timeoutMs);
		task.setParams(new Gson().toJson(this.task.headers));
		task.setCreated(this.task.timestamp);
		// An id of 0 means unsaved: the next id is one above the current maximum, so ids 3 and 7
		// give 8, and an empty table gives 1.
		if (task.getId() == 0) {
			Number max = realm.where(Task.class).max("id");
			if (max == null) {
				max = 0;
			}
			task.setId(max.intValue() + 1);
		}
		realm.copyToRealmOrUpdate(task);
		realm.commitTransaction();
		realm.close();
		return null;
	}
}
