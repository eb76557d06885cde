/*
 * Maps a Volley failure of the update check to the caller's callback: E_CONNECTION for a
 * NetworkError and E_GENERIC for anything else, with a null message on both branches.
 */
package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.Logger;

public final class CheckUpdatesErrorListener implements Response.ErrorListener{

    public final ApiClient.Callback callback;

    public CheckUpdatesErrorListener(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.d(ApiClient.TAG, "response error=" + error);
        ApiClient.ErrorType errorType = ApiClient.ErrorType.E_GENERIC;
        if (error instanceof NetworkError)
            errorType = ApiClient.ErrorType.E_CONNECTION;
        // Called without a null check, so callers of checkForUpdates must supply a callback.
        callback.onError(errorType, null);
    }
}
