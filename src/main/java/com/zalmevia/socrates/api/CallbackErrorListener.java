/*
 * Volley error listener that logs the error and passes it to the request's ApiClient callback: a
 * NetworkError becomes E_CONNECTION and any other VolleyError becomes E_GENERIC, both with a null
 * message. A null callback gets only the log line.
 */
package com.zalmevia.socrates.api;

import logging.Logger;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CallbackErrorListener implements Response.ErrorListener {
    public final ApiClient.Callback callback;

    public CallbackErrorListener(ApiClient.Callback requestCallback) {
        this.callback = requestCallback;
    }

    /**
     * The int was a merged-lambda case index (VoiceVerificationActivity passes 3); it does not
     * change the behaviour.
     */
    public CallbackErrorListener(int kind, ApiClient.Callback requestCallback) {
        this(requestCallback);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String tag = ApiClient.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response error=");
        stringBuilder.append(volleyError.toString());
        Logger.logError(tag, stringBuilder.toString());
        // Volley's NetworkError subclasses, such as NoConnectionError, also pass this instanceof
        // test and are reported as connection errors.
        if (volleyError instanceof NetworkError) {
            if (this.callback != null) {
                this.callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
            }
        } else if (this.callback != null) {
            this.callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
