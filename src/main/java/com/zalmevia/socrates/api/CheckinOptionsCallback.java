/*
 * Completion callback for saving parsed check-in options to Realm: on success it passes the same
 * RealmList it was built with to the listener's ApiClient callback, and on a save error it reports
 * E_GENERIC with no message; a null callback gets nothing.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;

import io.realm.RealmList;

public final class CheckinOptionsCallback implements RealmUtil.Callback<Void> {
    public final CheckinOptionsListener listener;
    public final RealmList checkinOptions;

    @Override
    public final void onError(String str) {
        if (this.listener.callback != null) {
            this.listener.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }

    public CheckinOptionsCallback(CheckinOptionsListener checkinOptionsListener, RealmList realmList) {
        this.listener = checkinOptionsListener;
        this.checkinOptions = realmList;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.listener.callback != null) {
            this.listener.callback.onSuccess(this.checkinOptions);
        }
    }
}
