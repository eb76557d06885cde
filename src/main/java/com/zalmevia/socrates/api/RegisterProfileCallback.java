/*
 * Completion callback for the local profile update started by RegisterProfileListener; whether the
 * save succeeds or reports an error, it calls the listener's callback onSuccess with null.
 */
package com.zalmevia.socrates.api;

import app.db.RealmUtil;

public final class RegisterProfileCallback implements RealmUtil.Callback<Void> {
    public final RegisterProfileListener listener;

    public RegisterProfileCallback(RegisterProfileListener registerProfileListener) {
        this.listener = registerProfileListener;
    }

    @Override
    public final void onSuccess(Void result) {
        if (this.listener.callback != null) {
            this.listener.callback.onSuccess(null);
        }
    }

    @Override
    public final void onError(String str) {
        if (this.listener.callback != null) {
            this.listener.callback.onSuccess(null);
        }
    }
}
