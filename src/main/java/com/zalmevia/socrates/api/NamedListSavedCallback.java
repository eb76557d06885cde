/*
 * Relays the outcome of saving a list for a RewardsResponseListener to that listener's callback.
 * It passes the saved list on success and E_GENERIC with no message on failure.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;

public final class NamedListSavedCallback implements RealmUtil.Callback<Void> {

    public final RewardsResponseListener owner;
    public final RealmList contacts;

    public NamedListSavedCallback(RewardsResponseListener owner, RealmList contacts) {
        this.owner = owner;
        this.contacts= contacts;
    }

    @Override
    public void onSuccess(Void result) {
        if (owner.callback != null)
            owner.callback.onSuccess(contacts);
    }

    @Override
    public void onError(String message) {
        // The storage error message is dropped.
        if (owner.callback != null)
            owner.callback.onError(ErrorType.E_GENERIC, null);
    }
}
