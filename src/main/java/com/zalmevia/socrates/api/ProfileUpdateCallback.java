/*
 * Finishes a profile update after the local save. On success it re-saves the login with the stored
 * institution and the handler's new username, then reports success. On failure it passes the
 * save's message on as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalmevia.socrates.api.ApiClient.ErrorType;
import app.db.RealmUtil;

public final class ProfileUpdateCallback implements RealmUtil.Callback<Void> {
    public final UpdateProfileResponseHandler owner;

    public ProfileUpdateCallback(UpdateProfileResponseHandler owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(Void value) {
        Context context = ApiClient.context;
        // The login changes only after the profile save succeeds, so a failed save leaves the
        // previous username in AppPrefs.
        AppPrefs.saveLogin(context, AppPrefs.getLoginInstitution(context), owner.username);
        if (owner.callback!=null) owner.callback.onSuccess(null);
    }

    @Override
    public final void onError(@NonNull String message) {
        if (owner.callback!=null) owner.callback.onError(ErrorType.E_GENERIC, message);
    }
}
