/*
 * Broadcast receiver for MainActivity. For the action ACTION_NOTIFICATIONS_CHANGED, it refreshes
 * the notification list fragment held by the pager adapter. Other actions are ignored, and nothing
 * happens if the fragment has not been created yet.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;
import app.screens.NotificationListFragment;

import com.zalmevia.socrates.MainActivity;

public final class NotificationsChangedReceiver extends BroadcastReceiver {

    public final MainActivity owner;

    public NotificationsChangedReceiver(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constant comes first, so an intent with a null action compares false instead of
        // failing.
        if ("ACTION_NOTIFICATIONS_CHANGED".equals(intent.getAction())) {
            String str = MainActivity.TAG;
            Logger.debug(str, "REceived notifications changed intent");

            NotificationListFragment fragment =
                    this.owner.pagerAdapter.listFragment;

            // The pager adapter may not have built the list yet; the refresh is then skipped, and
            // only the first log line is written.
            if (fragment != null) {
                Logger.debug(str, "REceived notifications changed updating fragment");
                fragment.refreshView();
            }
        }
    }
}
