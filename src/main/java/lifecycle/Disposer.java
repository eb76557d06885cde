/*
 * Static registry from each activity to a CompositeDisposable, guarded by the class lock. init()
 * creates the activity's group and, the first time an Application is available, registers one
 * app-wide lifecycle callback that removes and disposes a group when its activity is destroyed.
 * add() creates a group on demand, so calling add before init still works, but disposal on destroy
 * depends on init having registered the callback at least once.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Ties Rx subscriptions to an activity: init(activity) gives the activity a subscription group
 * that is disposed when the activity is destroyed; add(activity, d) puts a subscription in it.
 */
public final class Disposer {

    /**
     * Weak keys let an activity that is never reported destroyed still be garbage-collected; its
     * group is then dropped without being disposed.
     */
    private static final Map<Activity, CompositeDisposable> groups = new WeakHashMap<>();
    private static boolean registered = false;

    private Disposer() {
    }

    public static synchronized void init(Activity activity) {
        if (!groups.containsKey(activity)) groups.put(activity, new CompositeDisposable());
        Application app = activity.getApplication();
        if (!registered && app != null) {
            registered = true;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    CompositeDisposable group;
                    synchronized (Disposer.class) {
                        group = groups.remove(a);
                    }
                    // Disposing outside the lock means subscription teardown cannot block init()
                    // or add() on other threads.
                    if (group != null) group.dispose();
                }
            });
        }
    }

    /** Adds a subscription that ends when activity is destroyed. */
    public static synchronized void add(Activity activity, Disposable disposable) {
        CompositeDisposable group = groups.get(activity);
        if (group == null) {
            group = new CompositeDisposable();
            groups.put(activity, group);
        }
        group.add(disposable);
    }
}
