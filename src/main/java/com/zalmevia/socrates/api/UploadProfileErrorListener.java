/*
 * Reports a failed profile image upload as E_CONNECTION for a Volley NetworkError and E_GENERIC
 * otherwise, and never queues the upload for later.
 */
package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.Logger;

public final class UploadProfileErrorListener implements Response.ErrorListener{

    public final ApiClient.Callback callback;

    public UploadProfileErrorListener(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.d(ApiClient.TAG, "response error=" + error);
        // A null callback is skipped on both branches, so the failure is then only logged.
        if (error instanceof NetworkError) {
            if (callback != null)
                callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
        } else {
            if (callback != null)
                callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
