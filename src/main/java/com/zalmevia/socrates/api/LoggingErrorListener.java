package com.zalmevia.socrates.api;

import logging.Logger;

import volley.NetworkError;
import volley.Response;
import volley.VolleyError;

/**
 * A NetworkError becomes E_CONNECTION, and every other VolleyError becomes E_GENERIC, both without
 * a message. If the callback is null, the failure is only logged.
 */
public final class LoggingErrorListener implements Response.ErrorListener {
    public final SocratesApi.Callback callback;

    public LoggingErrorListener(SocratesApi.Callback callback) {
        this.callback = callback;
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
