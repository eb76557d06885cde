package com.zalmevia.socrates.api;

import app.callbacks.CheckinOptionsRequestCallback;
import logging.Logger;

import volley.NetworkError;
import volley.Response;
import volley.VolleyError;

/**
 * Network failures map to E_CONNECTION and all other VolleyError types to E_GENERIC, each with a
 * null message. If the callback is null, only the log line is written.
 */
public final class CallbackErrorListener implements Response.ErrorListener {
    public final SocratesApi.Callback callback;

    public CallbackErrorListener(CheckinOptionsRequestCallback requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = SocratesApi.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error=");
        stringBuilder.append(volleyError.toString());
        Logger.logError(tag, stringBuilder.toString());
        if (volleyError instanceof NetworkError) {
            if (this.callback != null) {
                this.callback.onFailure(SocratesApi.ErrorType.E_CONNECTION, null);
            }
        } else if (this.callback != null) {
            this.callback.onFailure(SocratesApi.ErrorType.E_GENERIC, null);
        }
    }
}
