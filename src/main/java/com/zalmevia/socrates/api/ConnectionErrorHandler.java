/*
 * Converts a Volley failure into an error on the given share-file callback. It logs the error,
 * reports NetworkError as E_CONNECTION and anything else as E_GENERIC, and does nothing more when
 * the callback is null.
 */
package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;
import app.screens.ShareFileCallback;

public final class ConnectionErrorHandler implements Response.ErrorListener {

    public final Callback callback;

    /**
     * Accepts only a ShareFileCallback, which is stored as a plain Callback.
     */
    public ConnectionErrorHandler(ShareFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn(ApiClient.TAG, "response error="+ error);
        if (error instanceof NetworkError) {
            if (callback != null)
                callback.onError(ErrorType.E_CONNECTION, null);
        } else {
            if (callback != null)
                callback.onError(ErrorType.E_GENERIC, null);
        }
    }
}
