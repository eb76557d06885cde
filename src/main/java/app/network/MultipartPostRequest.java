/*
 * Always-POST MultipartRequest that keeps the given context, so the session header is read from
 * it.
 */
package app.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Multipart POST whose headers read the session from the given context.
 */
public class MultipartPostRequest extends MultipartRequest {

    /**
     * A null context here makes headers fall back to ApiClient.context.
     */
    public MultipartPostRequest(Context context, String url, Map<String, String> params, Map<String, File> files, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, context, url, params, files, listener, errorListener);
    }
}
