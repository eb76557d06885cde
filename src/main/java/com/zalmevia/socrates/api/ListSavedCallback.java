/*
 * Relays the outcome of a list save to the callback of a SavedCallbackContext. It passes the
 * stored list on success, and E_GENERIC with the storage error message on failure.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;

public final class ListSavedCallback implements RealmUtil.Callback<Void> {

    public final SavedCallbackContext owner;
    public final RealmList feedbacks;

    public ListSavedCallback(SavedCallbackContext owner, RealmList feedbacks) {
        this.owner = owner;
        this.feedbacks= feedbacks;
    }

    @Override
    public void onSuccess(Void response) {
        if (owner.callback != null)
            owner.callback.onSuccess(feedbacks);
    }

    @Override
    public void onError(String error) {
        // Unlike the other saved-list callbacks, this one forwards the storage error text as the
        // message.
        if (owner.callback != null)
            owner.callback.onError(ErrorType.E_GENERIC, error);
    }
}
