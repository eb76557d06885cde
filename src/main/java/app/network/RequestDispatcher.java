/*
 * Thin front for enqueuing. Every method ends in RequestQueueHolder.add on the single shared
 * queue, and each returns the same request it was given.
 */
package app.network;

import com.android.volley.Request;
import com.zalmevia.socrates.api.ApiClient;

/**
 * Puts a request on the shared queue (RequestQueueHolder). The int given to the constructor was
 * a case index of merged lambdas and does not change what happens; dispatch, send, submit,
 * schedule and execute all enqueue. Uses ApiClient.context, so an ApiClient must exist unless the
 * queue was already built.
 */
public final class RequestDispatcher {

    public final int kind;

    public RequestDispatcher(int kind) {
        this.kind = kind;
    }

    public <T> Request<T> dispatch(Request<T> request) {
        // If the queue is not built yet and ApiClient.context is null, the holder's constructor
        // fails on that null context.
        return RequestQueueHolder.getInstance(ApiClient.context).add(request);
    }

    /**
     * send, submit, schedule and execute are plain aliases of dispatch.
     */
    public <T> Request<T> send(Request<T> request) {
        return dispatch(request);
    }

    public <T> Request<T> submit(Request<T> request) {
        return dispatch(request);
    }

    public <T> Request<T> schedule(Request<T> request) {
        return dispatch(request);
    }

    public <T> Request<T> execute(Request<T> request) {
        return dispatch(request);
    }
}
