package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import app.callbacks.HelpOptionsCallback;
import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;
import http.NetworkError;
import http.RequestQueue.ErrorListener;
import http.VolleyError;

/**
 * NetworkError is reported as E_CONNECTION and every other failure as E_GENERIC. When the callback
 * is null the error is only logged.
 */
public final class ServerErrorHandler implements ErrorListener {
    public final Callback callback;

    public ServerErrorHandler(@Nullable HelpOptionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        androidx.appcompat.widget.b0_2.h(error, new StringBuilder("response error="), SocratesApi.TAG);
        if (error instanceof NetworkError) {
            if (callback!=null) callback.onError(ErrorType.E_CONNECTION, null);
        } else {
            if (callback!=null) callback.onError(ErrorType.E_GENERIC, null);
        }
    }
}
