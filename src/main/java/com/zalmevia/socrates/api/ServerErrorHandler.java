/*
 * Logs a Volley failure for a help-options request, then reports E_CONNECTION for a NetworkError
 * and E_GENERIC for every other error, with a null message.
 */
package com.zalmevia.socrates.api;

import logging.Logger;
import androidx.annotation.Nullable;

import app.callbacks.HelpOptionsCallback;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ServerErrorHandler implements Response.ErrorListener {
    public final Callback callback;

    /**
     * The nullable HelpOptionsCallback is stored as an ApiClient.Callback. When it is null, the
     * error is logged and nothing else happens.
     */
    public ServerErrorHandler(@Nullable HelpOptionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.e(ApiClient.TAG, new StringBuilder("response error=").append(error).toString());
        if (error instanceof NetworkError) {
            if (callback!=null) callback.onError(ErrorType.E_CONNECTION, null);
        } else {
            if (callback!=null) callback.onError(ErrorType.E_GENERIC, null);
        }
    }
}
