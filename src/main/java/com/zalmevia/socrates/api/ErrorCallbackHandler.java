/*
 * Logs a Volley failure for a device update, then reports E_CONNECTION for a NetworkError and
 * E_GENERIC for every other error, always with a null message.
 */
package com.zalmevia.socrates.api;

import logging.Logger;
import androidx.annotation.Nullable;

import com.zalmevia.socrates.DeviceUpdateCallback;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorCallbackHandler implements Response.ErrorListener {
    public final Callback callback;

    /**
     * The DeviceUpdateCallback is stored as an ApiClient.Callback. When it is null, failures are
     * only logged.
     */
    public ErrorCallbackHandler(@Nullable DeviceUpdateCallback callback) {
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
