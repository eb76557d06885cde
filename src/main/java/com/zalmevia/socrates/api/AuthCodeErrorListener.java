/*
 * Passes check_authcode failures to the caller's Callback by handing each Volley error to a
 * LoginErrorListener built around the same callback, so both requests sort errors the same way.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Error listener of check_authcode: NetworkError is E_CONNECTION, anything else E_GENERIC, no message.
 */
public final class AuthCodeErrorListener implements Response.ErrorListener {

    private final LoginErrorListener delegate;

    public AuthCodeErrorListener(Callback callback) {
        this.delegate = new LoginErrorListener(callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each failure is forwarded unchanged, with nothing done before or after.
        delegate.onErrorResponse(error);
    }
}
