/*
 * Passes register_user failures to the caller's Callback by handing each Volley error to a
 * LoginErrorListener built around the same callback, so registration and login report errors
 * alike.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Error listener of register_user: NetworkError is E_CONNECTION, anything else E_GENERIC, no message.
 */
public final class RegisterErrorListener implements Response.ErrorListener {

    private final LoginErrorListener delegate;

    public RegisterErrorListener(Callback request) {
        this.delegate = new LoginErrorListener(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each failure is forwarded unchanged, with nothing done before or after.
        delegate.onErrorResponse(error);
    }
}
