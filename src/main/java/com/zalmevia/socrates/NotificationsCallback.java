/*
 * Handles the notifications part of a sync. On success it ignores the list and redraws the home
 * header, so the greeting and badge count are read again from local storage. On failure it only
 * logs the error type and message.
 */
package com.zalmevia.socrates;

import com.zalmevia.socrates.HomeActivity2.SyncRequest;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Notification;

import io.realm.RealmList;

import logging.Logger;

public final class NotificationsCallback implements ApiClient.Callback<RealmList<Notification>> {
    public final SyncRequest syncRequest;

    public NotificationsCallback(SyncRequest syncRequest) {
        this.syncRequest = syncRequest;
    }

    @Override
    public final void onSuccess(RealmList<Notification> realmList) {
        // updateHeader reads active notifications from realm5 itself, so the list passed in is not
        // needed.
        this.syncRequest.activity.updateHeader();
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        Logger.e(HomeActivity2.LOG_TAG4, String.format("ApiClient.notifications: %s, %s", new Object[]{error, message}));
    }
}
