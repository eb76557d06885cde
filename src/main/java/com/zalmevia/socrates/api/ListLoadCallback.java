/*
 * Completion callback for saving the help options list to Realm: on success it passes the
 * RealmList it holds to the HelpOptionsResponseHandler's callback, and on a save error it reports
 * E_GENERIC with no message; a null callback gets nothing.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;

import io.realm.RealmList;

public final class ListLoadCallback implements RealmUtil.Callback<Void> {
    public final HelpOptionsResponseHandler handler;
    public final RealmList helpOptions;

    @Override
    public final void onError(String str) {
        if (this.handler.callback != null) {
            this.handler.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }

    public ListLoadCallback(HelpOptionsResponseHandler helpOptionsResponseHandler, RealmList realmList) {
        this.handler = helpOptionsResponseHandler;
        this.helpOptions = realmList;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.handler.callback != null) {
            this.handler.callback.onSuccess(this.helpOptions);
        }
    }
}
