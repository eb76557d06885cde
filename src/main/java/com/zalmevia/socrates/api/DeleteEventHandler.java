package com.zalmevia.socrates.api;

import functional.Callback;
import request.JsonParamsRequest;
import request.RequestQueueHolder;

/**
 * Kinds 0 to 3 add the request with addRequest, and every other kind, 4 included, uses
 * submitRequest. The request must be a JsonParamsRequest.
 */
public final class DeleteEventHandler implements Callback {
    public final int kind;

    public DeleteEventHandler(int index) {
        this.kind = index;
    }

    @Override
    public final void accept(Object request) {

        int i = this.kind;
        switch (i) {
            case 0:
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
                return;
            case 1:
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
                return;
            case 2:
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
                return;
            case 3:
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
                return;
            default:
                RequestQueueHolder.getInstance(SocratesApi.context).submitRequest((JsonParamsRequest) request);
        }
    }
}
