/*
 * A task owned by a TaskHost that asks the host's service for the maximum user properties of one
 * property name and passes the callback along to deliver the answer. When the task fails, the
 * callback gets null instead.
 */
package proto;

public final class MaxUserPropertiesTask extends TaskHost.Task {
    public final TaskHost owner;
    public final String propertyName;
    public final Callback callback;

    public MaxUserPropertiesTask(TaskHost owner, String propertyName, Callback callback) {
        // Task is an inner class of TaskHost, so its constructor must be called on the owning
        // instance.
        owner.super(true);
        this.owner = owner;
        this.propertyName = propertyName;
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        this.callback.onResult(null);
    }

    @Override
    public final void runTask() {
        this.owner.service.getMaxUserProperties(this.propertyName, this.callback);
    }
}
