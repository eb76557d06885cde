/*
 * Sends each received JsonParamsRequest to the shared request queue obtained with
 * ApiClient.context. Kinds 0 to 3 go through addRequest and any other kind through submitRequest.
 * The kind is fixed at construction, so one instance always uses the same queue method.
 */
package com.zalmevia.socrates.api;

import androidx.core.util.Consumer;
import app.network.JsonParamsRequest;
import app.network.RequestQueueHolder;

public final class DeleteEventHandler implements Consumer<Object> {
    public final int kind;

    public DeleteEventHandler(int index) {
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
            default:
                // For example, kind 4 or kind -1 both reach submitRequest here.
                RequestQueueHolder.getInstance(ApiClient.context).submitRequest((JsonParamsRequest) request);
        }
    }
}
