/*
 * Sends each received JsonParamsRequest to the shared request queue for ApiClient.context. The
 * queue method depends on the kind fixed at construction: kinds 0 to 4 use addRequest and all
 * others use submitRequest.
 */
package com.zalmevia.socrates.api;

import androidx.core.util.Consumer;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;

public final class DismissEventHandler implements Consumer<Object> {
    public final int kind;

    public DismissEventHandler(int index) {
        this.kind = index;
    }

    @Override
    public final void accept(Object request) {
        int i = this.kind;
        switch (i) {
            case 0:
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
            case 4:
                RequestQueueHolder.getInstance(ApiClient.context).addRequest((JsonParamsRequest) request);
                return;
            // Kind 5 or any negative kind ends here. This differs from DeleteEventHandler, where
            // kind 4 already reaches submitRequest.
            default:
                RequestQueueHolder.getInstance(ApiClient.context).submitRequest((JsonParamsRequest) request);
        }
    }
}
