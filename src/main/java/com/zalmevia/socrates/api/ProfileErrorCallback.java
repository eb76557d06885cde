package com.zalmevia.socrates.api;

import logging.Logger;
import app.screens.ActivityFinishCallback;

import volley.NetworkError;
import volley.Response;
import volley.VolleyError;

/**
 * A NetworkError becomes E_CONNECTION, and any other VolleyError becomes E_GENERIC, with a null
 * message in both cases. A null callback means the error is only logged.
 */
public final class ProfileErrorCallback implements Response.ErrorListener {
    public final SocratesApi.Callback callback;

    public ProfileErrorCallback(ActivityFinishCallback activityFinishCallback) {
        this.callback = activityFinishCallback;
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
