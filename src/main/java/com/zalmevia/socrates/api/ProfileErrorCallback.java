/*
 * Volley error listener that takes an ActivityFinishCallback as its ApiClient callback, logs the
 * error, and reports a NetworkError as E_CONNECTION and anything else as E_GENERIC, both with a
 * null message; with a null callback it only logs.
 */
package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.ActivityFinishCallback;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileErrorCallback implements Response.ErrorListener {
    public final ApiClient.Callback callback;

    public ProfileErrorCallback(ActivityFinishCallback activityFinishCallback) {
        this.callback = activityFinishCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = ApiClient.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        // No separator follows "response error", so the error text is appended directly to it.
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
