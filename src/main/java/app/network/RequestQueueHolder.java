/*
 * Lazy singleton around one Volley queue. getInstance builds it once under the class lock. Every
 * add alias then forwards to queue.add, which returns the request given. All traffic passes
 * through ServerSetting's rewriter when each request is sent.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue. The queue is built on first use from the
 * application context, over a HurlStack that applies the back-end setting (ServerSetting).
 * All the add methods put the request on that queue.
 */
public final class RequestQueueHolder {

    /**
     * Set once, inside the synchronized getInstance, and never replaced.
     */
    private static RequestQueueHolder instance;

    private final RequestQueue queue;

    private RequestQueueHolder(Context context) {
        // The application context is kept when available, so the long-lived queue does not hold on
        // to an activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The rewriter applies ServerSetting.rewrite to each request URL at send time, so a
        // property set later affects later requests.
        queue = Volley.newRequestQueue(appContext, new HurlStack(ServerSetting.urlRewriter()));
    }

    /** The holder; the context only matters on the first call. */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        // The class lock ensures concurrent first callers share one queue instead of building two.
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    /** The shared Volley queue. */
    public static RequestQueue getQueue(Context context) {
        return getInstance(context).getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }

    /**
     * These methods are aliases; each behaves exactly like add.
     */
    public <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> submitRequest(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> enqueue(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> addToQueue(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> addMultipart(Request<T> request) {
        return add(request);
    }
}
