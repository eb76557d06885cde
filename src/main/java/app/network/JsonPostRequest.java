/*
 * Form POST that passes its context on for the session header. Its header step adds a bearer token
 * only for the token-login endpoint.
 */
package app.network;

import android.content.Context;

import app.auth.AuthStateStore;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * JsonParamsRequest whose headers read the session from the given context. A token_login also
 * carries the access token of the stored AuthState as "Authorization: Bearer", which tells the
 * server which signed-in user it is.
 */
public class JsonPostRequest extends JsonParamsRequest {

    public JsonPostRequest(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, context, url, params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Matched on the very end of the URL, so the bearer header is added only when token_login
        // is the last part.
        if (getUrl().endsWith("/token_login")) {
            // The store the sign-in screen's AuthManager shares, holding the state it just saved.
            AuthStateStore store = AuthStateStore.instanceRef.get().get();
            // A missing store or a null access token leaves the Authorization header out; the
            // request still goes with the base headers.
            String token = store == null ? null : store.getAuthState().getAccessToken();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }
        }
        return headers;
    }
}
