package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import app.callbacks.UpdatePasswordCallback;
import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;
import http.NetworkError;
import http.RequestQueue.ErrorListener;
import http.VolleyError;

/**
 * NetworkError is reported as E_CONNECTION and any other failure as E_GENERIC. With a null
 * callback the error is only logged.
 */
public final class ConnectionErrorListener implements ErrorListener {
    public final Callback callback;

    public ConnectionErrorListener(@Nullable UpdatePasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        androidx.appcompat.widget.b0_2.h(error, new StringBuilder("response error="), SocratesApi.TAG);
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
