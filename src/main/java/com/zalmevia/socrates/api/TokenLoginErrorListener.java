/*
 * Passes token_login failures to the caller's Callback by handing each Volley error to a
 * DetailedErrorHandler, which unlike the plain login listeners also reports timeouts separately.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Error listener of token_login: NetworkError is E_CONNECTION, TimeoutError E_TIMEOUT, anything else
 * E_GENERIC (as DetailedErrorHandler).
 */
public final class TokenLoginErrorListener implements Response.ErrorListener {

    private final DetailedErrorHandler delegate;

    public TokenLoginErrorListener(Callback callback) {
        this.delegate = new DetailedErrorHandler(callback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each failure is forwarded unchanged, with nothing done before or after.
        delegate.onErrorResponse(error);
    }
}
