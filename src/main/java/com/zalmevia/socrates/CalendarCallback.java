/*
 * Handles the calendar part of a sync. On success it ignores the returned list and schedules
 * calendar events using the SyncRequest's context. On failure it only logs the error type and
 * message under the shared home-screen tag.
 */
package com.zalmevia.socrates;

import com.zalmevia.socrates.HomeActivity2.SyncRequest;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Notification;

import io.realm.RealmList;

import logging.Logger;

import app.notification.CalendarNotifications;

public final class CalendarCallback implements ApiClient.Callback<RealmList<Notification>> {
    public final SyncRequest syncRequest;

    public CalendarCallback(SyncRequest syncRequest) {
        this.syncRequest = syncRequest;
    }

    @Override
    public final void onSuccess(RealmList<Notification> realmList) {
        // Scheduling reads from the context rather than from realmList, so the list passed in is
        // not used here.
        CalendarNotifications.scheduleEvents(syncRequest.context);
    }

    @Override
    public final void onError(ApiClient.ErrorType error, String message) {
        Logger.e(HomeActivity2.LOG_TAG4, String.format("ApiClient.calendar: %s, %s", new Object[]{error, message}));
    }
}
