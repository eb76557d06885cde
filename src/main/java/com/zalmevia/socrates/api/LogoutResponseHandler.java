/*
 * Handles the reply to a logout request by clearing the shared session user and reporting success
 * with a null result, whatever the reply contains.
 */
package com.zalmevia.socrates.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;

public final class LogoutResponseHandler implements Response.Listener<JSONObject> {

    public final ApiClient api;
    public final Callback callback;

    public LogoutResponseHandler(ApiClient api, Callback callback) {
        this.api= api;
        this.callback= callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The session user is cleared first, so it stays null even if logging or the callback
            // then throws. A throw from onSuccess also leads to onError being called.
            ApiClient.session.user = null;

            Logger.debug(ApiClient.TAG, "logoutUser response="+ response.toString());
            if (callback != null)
                callback.onSuccess(null);
        } catch (Exception ex) {
            if (callback != null)
                callback.onError(ErrorType.E_GENERIC, null);
            Logger.error(ApiClient.TAG, ex);
        }
    }
}
