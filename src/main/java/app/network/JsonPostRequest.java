package app.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * JsonParamsRequest whose headers read the session from the given context.
 */
public class JsonPostRequest extends JsonParamsRequest {

    public JsonPostRequest(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, context, url, params, listener, errorListener);
    }
}
