package com.zalmevia.socrates.api;

import logging.Logger;

import volley.NetworkError;
import volley.Response;
import volley.VolleyError;

/**
 * A NetworkError is reported as E_CONNECTION and any other VolleyError as E_GENERIC, with no
 * message. With a null callback the error is logged and nothing else happens.
 */
public final class LogErrorListener implements Response.ErrorListener {
    public final SocratesApi.Callback callback;

    public LogErrorListener(SocratesApi.Callback logoutCallback) {
        this.callback = logoutCallback;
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
