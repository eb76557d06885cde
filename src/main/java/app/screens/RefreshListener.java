package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmevia.socrates.api.ApiClient;

/**
 * Holds the notification list so that a pull-to-refresh can reach it.
 * FastScrollNotificationFragment.bindViews installs it.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NotificationListFragment owner;

    public RefreshListener(NotificationListFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Sends local notification changes first; ApiInitCallback then reloads the list and the
     * fragment's handler stops the refresh indicator.
     */
    @Override
    public final void onRefresh() {
        ApiClient.getInstance(owner.getContext()).updateNotifications(new ApiInitCallback(this));
    }

}
