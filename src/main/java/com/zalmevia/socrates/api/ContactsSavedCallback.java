/*
 * Reports the result of saving the parsed contacts through the callback field of the
 * ContactsResponseHandler that created it. It passes the saved list on success and E_GENERIC on
 * failure.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;

public final class ContactsSavedCallback implements RealmUtil.Callback<Void> {

    public final ContactsResponseHandler owner;
    public final RealmList contacts;

    public ContactsSavedCallback(ContactsResponseHandler owner, RealmList contacts) {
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
        // The storage error message is dropped rather than forwarded.
        if (owner.callback != null)
            owner.callback.onError(ErrorType.E_GENERIC, null);
    }
}
