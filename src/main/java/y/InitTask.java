/*
 * A Runnable whose index selects the work and whose target is cast to the type that work needs.
 * The message is sent whether the Realm open succeeded or threw, as long as the activity has a
 * handler.
 */
package y;

import com.zalmevia.socrates.HomeActivity2;

import app.db.RealmUtil;
import io.realm.Realm;
import logging.Logger;

/**
 * Background start-up work, one case per caller (R8 merged the lambdas into one class, the first
 * constructor argument picks the case).
 * Case 2 (HomeActivity2): opens the app Realm on this worker thread, which runs any pending schema
 * migration after an app update, then posts message 1 so the "Optimising app after update"
 * progress dialog is dismissed (ActivityMessageCallback).
 */
public final class InitTask implements Runnable {

    public final int index;
    public final Object target;

    public InitTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any other index does nothing in this method.
        if (index == 2) {
            HomeActivity2 activity = (HomeActivity2) target;
            try {
                // The Realm is closed right away; only the work done while opening it is wanted,
                // and closing it keeps this worker thread from holding an instance.
                Realm realm = RealmUtil.openRealm(activity.getApplicationContext());
                if (realm != null) {
                    realm.close();
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown, so the message below is still sent.
                Logger.error(HomeActivity2.LOG_TAG4, e);
            }
            // Without a handler the message is skipped and nothing is notified.
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
