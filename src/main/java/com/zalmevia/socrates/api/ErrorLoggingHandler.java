package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import logging.Logger;

/**
 * Logs the Volley error, then maps NetworkError to E_CONNECTION and any other error to E_GENERIC,
 * with no message.
 */
public final class ErrorLoggingHandler implements Response.ErrorListener {

    public final Callback callback;

    public ErrorLoggingHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn(SocratesApi.TAG, "response error="+ error.toString());
        if (error instanceof NetworkError) {
            if (callback != null)
                callback.onFailure(ErrorType.E_CONNECTION, null);
        } else {
            if (callback != null)
                callback.onFailure(ErrorType.E_GENERIC, null);
        }
    }
}
