/*
 * Runnable task that reports an activity's destruction to the lifecycle listener of the owning
 * task's host, wrapping the activity and passing the task's inherited timestamp.
 */
package proto;

import android.app.Activity;
import app.map.lifecycle.Wrapper;

public final class ActivityDestroyTask extends TaskHost.Task2 {

    public final Activity activity;

    public final TaskHost.Task1 owner;

    public ActivityDestroyTask(TaskHost.Task1 owner, Activity activity) {
        owner.host.super(true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LifecycleListener listener = owner.host.listener;
        listener.onActivityDestroyed(new Wrapper<>(activity), timestamp);
    }
}
