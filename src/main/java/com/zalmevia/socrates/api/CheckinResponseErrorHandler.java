/*
 * Handles a failed check-in request. Network-level failures are either queued through
 * ApiClient.queueRequest or reported as E_CONNECTION, depending on queueIfOffline. Every other
 * Volley error is reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Map;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;

public final class CheckinResponseErrorHandler implements Response.ErrorListener {

    public final ApiClient api;
    /**
     * Set by the caller; true sends offline check-ins to the request queue instead of failing
     * them.
     */
    public final boolean queueIfOffline;
    public final Map extras;
    public final Callback callback;

    public CheckinResponseErrorHandler(ApiClient api, boolean queueIfOffline, Map extras, Callback callback) {
        this.api= api;
        this.queueIfOffline= queueIfOffline;
        this.extras= extras;
        this.callback= callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn(ApiClient.TAG, "response error=" + error);
        if (error instanceof NetworkError) {
            // When queuing, the check-in's extras are stored under the send_checkin action with
            // the current user id. The caller then gets E_QUEUED rather than E_CONNECTION.
            if (queueIfOffline) {
                Logger.info("ORDER", "time of checkin: "+ System.currentTimeMillis());
                ApiClient.queueRequest(2, "send_checkin", AppPrefs.getUserId(ApiClient.context), extras);
                if (callback != null)
                    callback.onError(ErrorType.E_QUEUED, null);
            } else {
                if (callback != null)
                    callback.onError(ErrorType.E_CONNECTION, null);
            }
        } else {
            if (callback != null)
                callback.onError(ErrorType.E_GENERIC, null);
        }
    }
}
