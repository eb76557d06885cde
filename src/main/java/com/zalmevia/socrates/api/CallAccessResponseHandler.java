/*
 * Handles the JSON reply to a call access request. On an ok status the access object is turned
 * into a CallAccess with Gson and given to the callback; every other outcome becomes an error. A
 * non-ok status is offered to ApiClient's session error handling first. JSON or mapping failures
 * are caught, logged and reported as E_GENERIC.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.zalmevia.socrates.VideoCallActivity;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;
import com.zalmevia.socrates.model.CallAccess;

import org.json.JSONObject;

import logging.Logger;

public final class CallAccessResponseHandler implements Response.Listener<JSONObject> {

    public final ApiClient api;
    public final Callback callback;

    public CallAccessResponseHandler(ApiClient api, VideoCallActivity.CallAccessCallback callback) {
        this.api = api;
        this.callback= callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        ErrorType errorType= ErrorType.E_GENERIC;
        try {
            Logger.debug(ApiClient.TAG, "getCallAccess response="+ response.toString());
            if (response.has("status")) {
                String status= response.getString("status");
                if (status.equals("ok")) {
                    // An ok reply without an access object is reported as E_GENERIC, so onSuccess
                    // is never called without a CallAccess.
                    if (response.has("access")) {
                        JSONObject jaccess = response.getJSONObject("access");
                        // Any exception thrown while mapping the access object is caught below and
                        // reported as E_GENERIC.
                        final CallAccess access = (CallAccess) new Gson().fromJson(jaccess.toString(), CallAccess.class);

                        if (callback != null)
                            callback.onSuccess(access);
                    } else {
                        if (callback != null)
                        callback.onError(errorType, null);
                    }
                } else {
                    if (!api.handleSessionError(response)) {
                        if (callback != null)
                            callback.onError(errorType, null);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ApiClient.TAG, ex);
            if (callback != null)
                callback.onError(errorType, null);
        }
    }
}
