/*
 * Volley error listener that logs the failure and classifies it for its callback field:
 * NetworkError as E_CONNECTION, anything else as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;

public final class DefaultErrorHandler implements Response.ErrorListener {

    /**
     * Set only by its initialiser, to null, and each use is null-checked.
     */
    public final Callback callback = null;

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
