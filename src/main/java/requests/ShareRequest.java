/*
 * A Volley GET that passes the response body unchanged to AsyncResult.Listener.onResult; errors go
 * directly to the error listener supplied.
 */
package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.net.AsyncResult;

/**
 * GET request for the store page of the app being shared (ShareHelper.shareApp). When the page
 * answers, the listener gets the page text and opens the store; a failure goes to the error
 * listener, which shows the "could not share" message.
 */
public final class ShareRequest extends StringRequest {

    public ShareRequest(String url, final AsyncResult.Listener listener, Response.ErrorListener errorListener) {
        // The AsyncResult listener is wrapped in a Response.Listener, the type Volley's
        // constructor expects.
        super(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResult(response);
            }
        }, errorListener);
        // Caching is off, so every share fetches the page again instead of reusing a stored reply.
        setShouldCache(false);
    }
}
