/*
 * Turns a Volley failure into a single callback error with a null message: NetworkError gives
 * E_CONNECTION, TimeoutError gives E_TIMEOUT, and anything else gives E_GENERIC.
 */
package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import logging.Logger;

public final class DetailedErrorHandler implements Response.ErrorListener {
    public final Callback callback;

    public DetailedErrorHandler(@Nullable Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A null error throws here, before any callback runs.
        Logger.error(ApiClient.TAG, "response error" + error.toString());
        // NetworkError is tested first. Volley's TimeoutError does not extend it, so timeouts
        // still reach the next branch.
        if (error instanceof NetworkError) {
            if (callback != null) {
                callback.onError(ErrorType.E_CONNECTION, null);
            }
        } else if (error instanceof TimeoutError) {
            if (callback!=null) callback.onError(ErrorType.E_TIMEOUT, null);
        } else {
            if (callback!=null) callback.onError(ErrorType.E_GENERIC, null);
        }
    }
}
