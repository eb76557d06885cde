/*
 * Relays the outcome of saving the parsed apps to the callback held by the AppsResponseHandler
 * that created it. On success it passes that same apps list.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;

public final class AppsSavedCallback implements RealmUtil.Callback<Void> {

    public final AppsResponseHandler owner;
    public final RealmList apps;

    public AppsSavedCallback(AppsResponseHandler owner, RealmList apps) {
        this.owner = owner;
        this.apps= apps;
    }

    @Override
    public void onSuccess(Void result) {
        if (owner.callback != null)
            owner.callback.onSuccess(apps);
    }

    @Override
    public void onError(String error) {
        // The storage error text is not passed on, so the caller only sees E_GENERIC.
        if (owner.callback != null)
            owner.callback.onError(ErrorType.E_GENERIC, null);
    }
}
