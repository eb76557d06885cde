/*
 * Volley error listener that logs "response error=" plus the error, then reports a NetworkError to
 * the callback as E_CONNECTION and any other VolleyError as E_GENERIC, both with a null message.
 */
package com.zalmevia.socrates.api;

import logging.Logger;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoggingErrorListener implements Response.ErrorListener {
    public final ApiClient.Callback callback;

    public LoggingErrorListener(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = ApiClient.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error=");
        stringBuilder.append(volleyError.toString());
        Logger.logError(tag, stringBuilder.toString());
        // With a null callback neither branch calls anything, and the log line is the only effect.
        if (volleyError instanceof NetworkError) {
            if (this.callback != null) {
                this.callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
            }
        } else if (this.callback != null) {
            this.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
