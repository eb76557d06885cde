/*
 * Forwards register_user replies to a LegacyLoginResponseListener built around the caller's
 * callback, so a successful registration leaves the app in the same session state as a legacy
 * login.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Reply listener of register_user: the reply carries the same login object as a legacy login, so
 * the session is stored and the request told as in LegacyLoginResponseListener.
 */
public final class RegisterResponseListener implements Response.Listener<JSONObject> {

    private final LegacyLoginResponseListener delegate;

    public RegisterResponseListener(Callback request) {
        this.delegate = new LegacyLoginResponseListener(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Each reply is forwarded unchanged; success and failure are both decided by the delegate.
        delegate.onResponse(response);
    }
}
