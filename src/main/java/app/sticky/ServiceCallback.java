/*
 * Carries a StickyTaskService reference so that TaskDoneCallback can resume that service's queue.
 */
package app.sticky;

public final class ServiceCallback implements StickyTaskLauncher.Callback<Void> {
	public final StickyTaskService service;

	public ServiceCallback(StickyTaskService service) {
		this.service = service;
	}
}
