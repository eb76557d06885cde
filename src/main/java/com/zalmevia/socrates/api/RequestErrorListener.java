/*
 * Passes failures of the voice enrolment upload to the caller's Callback by handing each Volley
 * error to a CallbackErrorListener built around the same callback.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Error listener of the voice enrolment upload: NetworkError is E_CONNECTION, anything else
 * E_GENERIC, no message (as CallbackErrorListener).
 */
public final class RequestErrorListener implements Response.ErrorListener {

    private final CallbackErrorListener delegate;

    public RequestErrorListener(Callback callback) {
        this.delegate = new CallbackErrorListener(callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each failure is forwarded unchanged, with nothing done before or after.
        delegate.onErrorResponse(error);
    }
}
