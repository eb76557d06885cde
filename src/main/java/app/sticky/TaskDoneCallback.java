/*
 * Runs after a task's removal completes: it unlocks the owning service and starts that service's
 * next queued task.
 */
package app.sticky;

import app.tasks.TaskStore;

public final class TaskDoneCallback implements TaskStore.Callback<Void> {
	public final StickyTaskLauncher.Callback callback;

	public TaskDoneCallback(ServiceCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onComplete() {
		// The constructor accepts only a ServiceCallback, so the cast below holds; a null callback
		// does nothing.
		if (callback != null) {
			StickyTaskService service = ((ServiceCallback) callback).service;
			service.running = false;
			service.startNextTask();
		}
	}
}
