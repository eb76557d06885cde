/*
 * Handles the app-list part of a sync started by HomeActivity2.SyncRequest. On success it first
 * sorts out push registration, then rebuilds the home menu from the root submenu. It then checks
 * the stored privacy-policy and voice-enrolment notifications to decide on a popup or a forced
 * policy screen, clears the first-sync flag, and ends the refresh and any splash. On error it only
 * ends the refresh and splash. The activity's isRefreshing flag is shared with HomeActivity2 and
 * is cleared on both paths, so the next refresh can start.
 */
package com.zalmevia.socrates;

import android.content.Intent;

import com.zalmevia.socrates.HomeActivity2.SyncRequest;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.notifications.IIDManagerService;
import com.zalmevia.socrates.realm.models.App;
import com.zalmevia.socrates.realm.models.Notification;
import com.zalmevia.socrates.realm.models.PrivacyPolicy;

import hirondelle.date4j.DateTime;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

import app.notification.NotificationUtils;

import app.db.RealmUtil;

public final class AppsCallback implements ApiClient.Callback<RealmList<App>> {
    public final SyncRequest syncRequest;

    public AppsCallback(SyncRequest syncRequest) {
        this.syncRequest = syncRequest;
    }

    @Override
    public final void onSuccess(RealmList<App> appsList) {
        // setup gcm registration if not done
        if (!AppPrefs.isGcmRegistered(this.syncRequest.context)) {
            // With no registration yet, an instance ID is requested. Only once isGcmRegistered
            // reports true is the stored token resent, and that happens on every successful app
            // sync.
            IIDManagerService.requestInstanceId(this.syncRequest.context);
        } else if (AppPrefs.getPrefs(this.syncRequest.context).getString("key_gcm_token", null) != null) {
            // send the stored gcm token
            String gcmToken = AppPrefs.getPrefs(this.syncRequest.context).getString("key_gcm_token", null);
            ApiClient.getInstance(syncRequest.context).updatePushId(gcmToken);
        }

        // pooka is opened here and used for the notification and privacy-policy reads below. The
        // menu read uses the activity's realm5 instead.
        RealmUtil realmUtil = RealmUtil.getInstance();

        Realm pooka = realmUtil.openRealm(this.syncRequest.context);
        // re-org the apps into the current menu item tree
        RealmList rootMenu = RealmUtil.getInstance().getAppsBySubmenuId(this.syncRequest.activity.realm5, 0);
        // Submenu id 0 selects the root menu items. updateApps then appends the Help tile when
        // needed and refreshes the header greeting and badge.
        this.syncRequest.activity.updateApps(rootMenu);

        // A null root menu is logged as a count of 0.
        Logger.d(HomeActivity2.LOG_TAG4, String.format(Locale.UK, "cr appsList count=%d", new Object[]{Integer.valueOf(rootMenu != null ? rootMenu.size() : 0)}));

        // check to see if privacy policy notification or system notification needs showing
        boolean isFirstSync = AppPrefs.getPrefs(this.syncRequest.context).getBoolean("key_first_sync", true);

        // Only the first entry of the privacy_policy notifications is checked.
        RealmList<Notification> notifications = realmUtil.getNotificationsByType(pooka, "privacy_policy");
        if (notifications != null) {
            Notification latest = notifications.get(0);
            if (latest != null) {
                PrivacyPolicy policy = realmUtil.getPrivacyPolicy(pooka);
                // A popup is considered only after the first sync and when the policy is not
                // required. On the first sync, or when the policy is required, the policy screen
                // is opened with the back button hidden.
                if (!isFirstSync && !policy.isRequired()) {
                    DateTime now = DateTime.now(TimeZone.getTimeZone("UTC"));
                    // This is the number of seconds from the received time to now. For example,
                    // received at 12:00:00 with now at 12:00:45 gives 45, which is under 60, so
                    // the popup shows; with now at 12:02:00 it gives 120 and nothing shows.
                    long diffInSeconds = latest.getReceived().numSecondsFrom(now);
                    if (diffInSeconds < 60) {
                        // received the notification < 1 minute ago so show a popup
                        NotificationUtils.showPrivacyPolicyNotification(this.syncRequest.activity);
                    }
                } else {
                    // show new policy but don't show back button (force user to acknowledge new one)
                    this.syncRequest.activity.startActivity(new Intent(this.syncRequest.activity, PrivacyPolicyActivity_.class).putExtra("com.zalmevia.socrates.hide_back", true));
                }
            }
        }

        // Voice-enrolment notifications follow the same one-minute rule on their first entry, but
        // have no first-sync or required case.
        notifications = realmUtil.getNotificationsByType(pooka, "voice_enrolment");
        if (notifications != null) {
            Notification latest = notifications.get(0);
            if (latest != null) {
                DateTime now = DateTime.now(TimeZone.getTimeZone("UTC"));
                long diffInSeconds = latest.getReceived().numSecondsFrom(now);
                if (diffInSeconds < 60) {
                    // received the notification < 1 minute ago so show a popup
                    NotificationUtils.showSystemNotification(syncRequest.activity);
                }
            }
        }

        // The flag is cleared only after the policy check, so the first sync still takes the
        // forced-policy path above.
        if (isFirstSync) {
            // reset flag now we have done first sync
            AppPrefs.setFirstSync(this.syncRequest.context, false);
        }

        // Clearing this lets HomeActivity2.refresh start another sync, since refresh sets it to
        // true before the update check.
        this.syncRequest.activity.isRefreshing = false;
        // remove any splash screen
        if (this.syncRequest.showSplash) {
            HomeActivity2.finishSplash(syncRequest.activity);
        }
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        // The refresh also ends on error, so a failed app sync does not block later refreshes. The
        // splash is ended only if this sync was started with one.
        this.syncRequest.activity.isRefreshing = false;
        Logger.e(HomeActivity2.LOG_TAG4, String.format("ApiClient.apps: %s, %s", new Object[]{error, message}));
        // remove any splash screen
        if (syncRequest.showSplash) {
            HomeActivity2.finishSplash(syncRequest.activity);
        }
    }
}
