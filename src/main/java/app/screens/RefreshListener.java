package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds the notification list so that a pull-to-refresh can reach it.
 * FastScrollNotificationFragment.bindViews installs it.
 */
public final class RefreshListener implements SwipeRefreshLayout.f_2 {

    public final NotificationListFragment owner;

    public RefreshListener(NotificationListFragment fragment) {
        this.owner = fragment;
    }

}
