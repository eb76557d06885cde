/*
 * Reports a failed profile fetch to the callback as E_CONNECTION for a Volley NetworkError and
 * E_GENERIC for any other error, with a null message.
 */
package com.zalmevia.socrates.api;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.Logger;

public final class GetUserProfileErrorListener implements Response.ErrorListener{

    public final ApiClient.Callback callback;

    public GetUserProfileErrorListener(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        Logger.d(ApiClient.TAG, "response error=" + error);
        if (error instanceof NetworkError) {
            // The null checks matter because syncAll fetches the profile with no callback; the
            // failure is then only logged.
            if (callback != null)
                callback.onError(ApiClient.ErrorType.E_CONNECTION, null);
        }
        else {
            if (callback != null) callback.onError(ApiClient.ErrorType.E_GENERIC, null);
        }
    }
}
