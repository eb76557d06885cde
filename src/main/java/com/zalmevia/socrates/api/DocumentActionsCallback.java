/*
 * Receives the result of saving parsed document actions to the local database and passes it to the
 * owning handler's callback. On success the callback gets the RealmList that was saved; on failure
 * it gets E_GENERIC.
 */
package com.zalmevia.socrates.api;

import androidx.annotation.NonNull;

import com.zalmevia.socrates.api.ApiClient.ErrorType;
import app.db.RealmUtil;

import io.realm.RealmList;

public final class DocumentActionsCallback implements RealmUtil.Callback<Void> {
    public final DocumentActionsResponseHandler owner;
    public final RealmList actions;

    public DocumentActionsCallback(DocumentActionsResponseHandler owner, RealmList actions) {
        this.owner = owner;
        this.actions = actions;
    }
    @Override
    public final void onSuccess(Void value) {
        if (owner.callback!=null) owner.callback.onSuccess(actions);
    }

    @Override
    public final void onError(@NonNull String message) {
        // The database error text is dropped, and the owner's callback receives null as the
        // message.
        if (owner.callback!=null) owner.callback.onError(ErrorType.E_GENERIC, null);
    }
}
