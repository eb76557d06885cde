package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import com.zalmevia.socrates.DeviceRegistration;
import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;
import http.NetworkError;
import http.RequestQueue.ErrorListener;
import http.VolleyError;

/**
 * Error listener for device updates. NetworkError reports E_CONNECTION and anything else reports
 * E_GENERIC. Nothing is reported when the callback is null.
 */
public final class ErrorCallbackHandler implements ErrorListener {
    public final Callback callback;

    public ErrorCallbackHandler(@Nullable DeviceRegistration.DeviceUpdateCallback callback) {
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
