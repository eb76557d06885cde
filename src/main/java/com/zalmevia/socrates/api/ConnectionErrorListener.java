/*
 * Maps a Volley request failure to the callback after logging it. NetworkError becomes
 * E_CONNECTION, and every other error, including Volley's TimeoutError, which does not extend
 * NetworkError, becomes E_GENERIC. Both are sent with a null message.
 */
package com.zalmevia.socrates.api;

import logging.Logger;
import androidx.annotation.Nullable;

import app.callbacks.UpdatePasswordCallback;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConnectionErrorListener implements Response.ErrorListener {
    public final Callback callback;

    /**
     * The UpdatePasswordCallback argument is stored as an ApiClient.Callback. When it is null,
     * failures are only logged.
     */
    public ConnectionErrorListener(@Nullable UpdatePasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.e(ApiClient.TAG, new StringBuilder("response error=").append(error).toString());
        if (error instanceof NetworkError) {
            if (callback != null) {
                callback.onError(ErrorType.E_CONNECTION, null);
            }
        } else {
            if (callback != null) {
                callback.onError(ErrorType.E_GENERIC, null);
            }
        }
    }
}
