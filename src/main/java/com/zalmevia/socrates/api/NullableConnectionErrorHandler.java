package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

import logging.Logger;

/**
 * Logs every Volley error. A NetworkError maps to E_CONNECTION and any other error to E_GENERIC,
 * always without a message.
 */
public final class NullableConnectionErrorHandler implements Response.ErrorListener {

    public final Callback callback = null;

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn(SocratesApi.TAG, "response error="+ error);
        if (error instanceof NetworkError) {
            if (callback != null)
                callback.onFailure(ErrorType.E_CONNECTION, null);
        } else {
            if (callback != null)
                callback.onFailure(ErrorType.E_GENERIC, null);
        }
    }
}
