/*
 * Completion callback for saving parsed calendar events to Realm: on success it hands the same
 * RealmList it was built with to the listener's ApiClient callback, and on a save error it reports
 * E_GENERIC with no message; when that callback is null neither case does anything.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;

import io.realm.RealmList;

public final class CalendarLoadCallback implements RealmUtil.Callback<Void> {
    public final CalendarResponseListener listener;
    public final RealmList calendarList;

    @Override
    public final void onError(String str) {
        if (this.listener.callback != null) {
            this.listener.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }

    public CalendarLoadCallback(CalendarResponseListener calendarResponseListener, RealmList realmList) {
        this.listener = calendarResponseListener;
        this.calendarList = realmList;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.listener.callback != null) {
            this.listener.callback.onSuccess(this.calendarList);
        }
    }
}
