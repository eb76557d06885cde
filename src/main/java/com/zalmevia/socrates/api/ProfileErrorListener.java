package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.LoginCallback;

import volley.NetworkError;
import volley.Response;
import volley.VolleyError;

/**
 * NetworkError is reported as E_CONNECTION and any other VolleyError as E_GENERIC, both with no
 * message. With a null callback the error is only logged.
 */
public final class ProfileErrorListener implements Response.ErrorListener {
    public final SocratesApi.Callback callback;

    public ProfileErrorListener(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = SocratesApi.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error");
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
