package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import logging.Logger;

/**
 * Chains a finished call into a notifications fetch, so the wrapped callback gets the
 * notifications result, not this call's.
 */
public final class ApiCallbackAdapter implements Callback<Void> {

    public final SocratesApi api;
    public final Callback callback;

    public ApiCallbackAdapter(SocratesApi api, Callback callback) {
        this.api = api;
        this.callback= callback;
    }

    @Override
    public void onSuccess(Void response) {
        api.getNotifications(callback);
    }

    @Override
    public void onFailure(ErrorType type, String error) {
        // Failure is only logged here and is never passed to the wrapped callback.
        Logger.warn(SocratesApi.TAG, error);
    }
}
