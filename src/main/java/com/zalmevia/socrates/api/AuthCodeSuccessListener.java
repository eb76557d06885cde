/*
 * Forwards check_authcode replies to an AuthCodeResponseListener that holds the checked code and
 * the callback, so storing and reporting work exactly as that class does them.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Reply listener of check_authcode: stores the checked code and the returned institution, then
 * reports the institution (handled as in AuthCodeResponseListener).
 */
public final class AuthCodeSuccessListener implements Response.Listener<JSONObject> {

    private final AuthCodeResponseListener delegate;

    public AuthCodeSuccessListener(String code, Callback callback) {
        // The code must be the one sent in the request, because the delegate stores it with the
        // returned institution.
        this.delegate = new AuthCodeResponseListener(code, callback);
    }

    @Override
    public void onResponse(JSONObject response) {
        delegate.onResponse(response);
    }
}
