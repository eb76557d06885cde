/*
 * Forwards token_login replies to a LoginResponseListener built around the caller's callback, so a
 * token login ends in the same stored session as a password login.
 */
package com.zalmevia.socrates.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmevia.socrates.api.ApiClient.Callback;

import org.json.JSONObject;

/**
 * Reply listener of token_login: same login object and codes (104 E_CREDENTIALS, 105 E_SERVER) as
 * the password login, handled by LoginResponseListener.
 */
public final class TokenLoginListener implements Response.Listener<JSONObject> {

    private final LoginResponseListener delegate;

    public TokenLoginListener(Callback callback) {
        this.delegate = new LoginResponseListener(callback);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Each reply is forwarded unchanged; the delegate reads the login object and its codes.
        delegate.onResponse(response);
    }
}
