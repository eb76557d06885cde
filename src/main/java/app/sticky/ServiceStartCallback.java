/*
 * When a TaskStore operation completes, asks the launcher to start its service if tasks are
 * pending.
 */
package app.sticky;

import app.tasks.TaskStore;

public final class ServiceStartCallback implements TaskStore.Callback<Void> {
	public final StickyTaskLauncher launcher;

	public ServiceStartCallback(StickyTaskLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onComplete() {
		launcher.startServiceIfPending();
	}
}
