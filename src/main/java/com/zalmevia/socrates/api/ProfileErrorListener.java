/*
 * Volley error listener that takes a LoginCallback as its ApiClient callback, logs the error, and
 * reports a NetworkError as E_CONNECTION and any other error as E_GENERIC, each with a null
 * message; with a null callback it only logs.
 */
package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.LoginCallback;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorListener implements Response.ErrorListener {
    public final ApiClient.Callback callback;

    public ProfileErrorListener(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = ApiClient.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error");
        stringBuilder.append(volleyError.toString());
        Logger.logError(tag, stringBuilder.toString());
        if (volleyError instanceof NetworkError) {
            if (this.callback != null) {
                this.callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
            }
        } else if (this.callback != null) {
            this.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
