/*
 * Volley POST request for the API. The params are encoded as a form body. Each send builds its
 * headers from the stored session, an API key and a user-agent string. The reply body is decoded
 * as text and parsed into one JSONObject for the listener. Subclasses keep the header and parsing
 * logic and change only the body, adding headers where needed.
 */
package app.network;

import android.content.Context;

import app.helpers.RootDetector;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.util.NUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST request for the API: the params go as an application/x-www-form-urlencoded body (null
 * values are left out), the reply is parsed as one JSON object. Every request carries
 * X-SOCRATES-SESSION (the stored session id, when there is one), X-API-KEY (NUtil "akey", when
 * set) and the app's User-Agent. Not cached, not retried (a retried POST could submit twice).
 */
public class JsonParamsRequest extends Request<JSONObject> {

    /** Time allowed for one request, in ms. */
    public static final int TIMEOUT_MS = 30000;

    /**
     * Null when built through the public constructor; buildHeaders then falls back to
     * ApiClient.context.
     */
    protected final Context context;
    /**
     * May be null or hold null entries; getParams filters them before any body is built.
     */
    protected final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    /**
     * Always POST and always null context, so the session comes from ApiClient.context.
     */
    public JsonParamsRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.POST, null, url, params, listener, errorListener);
    }

    protected JsonParamsRequest(int method, Context context, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.params = params;
        this.listener = listener;
        setShouldCache(false);
        // Zero retries means a single attempt of up to 30000 ms. The backoff multiplier only
        // affects retries, so it has no effect here.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /** The params without null keys or values. */
    @Override
    protected Map<String, String> getParams() {
        // LinkedHashMap keeps the source map's iteration order, so body pairs appear in the same
        // order as params iterates.
        Map<String, String> clean = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    clean.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return clean;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> body = getParams();
        // No usable params means no body. For example, params {"a": null} cleans to an empty map
        // and gives null.
        if (body.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Pairs are joined with '&', each key and value URL-encoded. For example, {"q": "a b",
            // "n": "1&2"} becomes q=a+b&n=1%262.
            boolean first = true;
            for (Map.Entry<String, String> entry : body.entrySet()) {
                if (!first) {
                    out.write('&');
                }
                first = false;
                // URLEncoder output is pure ASCII, so US_ASCII bytes reproduce it exactly.
                out.write(URLEncoder.encode(entry.getKey(), "UTF-8").getBytes(StandardCharsets.US_ASCII));
                out.write('=');
                out.write(URLEncoder.encode(entry.getValue(), "UTF-8").getBytes(StandardCharsets.US_ASCII));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available and a memory stream does not fail, so neither exception
            // occurs in practice; both are rethrown unchecked.
            throw new RuntimeException(e);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return buildHeaders(context);
    }

    /**
     * The API headers: X-SOCRATES-SESSION, X-API-KEY and User-Agent. Context null means the one
     * ApiClient was built with.
     */
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // The explicit context wins. Without one, and without ApiClient.context, the session
        // header is skipped, but the key and agent are still added.
        Context ctx = context != null ? context : ApiClient.context;
        if (ctx != null) {
            String session = AppPrefs.getSessionId(ctx);
            if (session != null) {
                headers.put("X-SOCRATES-SESSION", session);
            }
        }
        String apiKey = NUtil.getNVal("akey");
        if (apiKey != null) {
            headers.put("X-API-KEY", apiKey);
        }
        // Always set, so every request carries an agent even when no session or key exists.
        headers.put("User-Agent", userAgent());
        return headers;
    }

    /**
     * RootDetector.getUserAgent() ("Socrates/1.13.2_62 " plus the tail of http.agent from its
     * last "("); when http.agent has no "(" only the app part is sent.
     */
    public static String userAgent() {
        String agent = System.getProperty("http.agent");
        // A null http.agent takes the same branch as one without "(", giving the bare app string.
        if (agent != null && agent.contains("(")) {
            return RootDetector.getUserAgent();
        }
        return "Socrates/1.13.2_62";
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is named. For
            // example, charset=ISO-8859-1 decodes the body as Latin-1.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A body that is not a JSON object, such as an array or an empty string, throws
            // JSONException and reaches the error listener as ParseError.
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener drops the parsed response silently.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
