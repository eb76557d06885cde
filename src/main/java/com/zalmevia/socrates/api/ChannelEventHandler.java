/*
 * Forwards each received object to the shared request queue by casting it to JsonParamsRequest and
 * calling addRequest, using the static ApiClient.context. The kind given at construction does not
 * change the result, because every branch, default included, makes the same addRequest call.
 */
package com.zalmevia.socrates.api;

import androidx.core.util.Consumer;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;

public final class ChannelEventHandler implements Consumer<Object> {
    public final int kind;

    public ChannelEventHandler(int index) {
        this.kind = index;
    }

    @Override
    public final void accept(Object request) {

        int i = this.kind;
        switch (i) {
            case 0:
                // An argument that is not a JsonParamsRequest throws ClassCastException back to
                // the caller before anything is queued.
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
                return;
            case 1:
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
                return;
            case 2:
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
                return;
            case 3:
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
                return;
            default:
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
        }
    }

    /**
     * Same as accept, under the name HomeActivity2 calls.
     */
    public final void handle(Object request) {
        accept(request);
    }
}
