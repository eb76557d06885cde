/*
 * Chains a follow-up request. When the wrapped step succeeds, it fetches notifications through the
 * same ApiClient and hands them the wrapped callback. On failure it logs the error and forwards
 * both the error type and the message.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;

public final class ApiCallbackAdapter implements Callback<Void> {

    public final ApiClient api;
    public final Callback callback;

    public ApiCallbackAdapter(ApiClient api, Callback callback) {
        this.api = api;
        this.callback= callback;
    }

    @Override
    public void onSuccess(Void response) {
        // The Void result is dropped, so the caller's callback only hears the outcome of
        // getNotifications.
        api.getNotifications(callback);
    }

    @Override
    public void onError(ErrorType type, String error) {
        // Failure is logged here and passed to the wrapped callback, if there is one.
        Logger.warn(ApiClient.TAG, error);
        if (callback != null)
            callback.onError(type, error);
    }
}
