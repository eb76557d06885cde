package com.zalmevia.socrates.api;

import functional.Callback;
import request.JsonParamsRequest;
import request.RequestQueueHolder;

/**
 * Kinds 0 to 4 add the request with addRequest, and any other kind goes through submitRequest. The
 * argument is cast to JsonParamsRequest.
 */
public final class DismissEventHandler implements Callback {
    public final int kind;

    public DismissEventHandler(int index) {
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
            case 4:
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
                return;
            // This is the only branch that uses submitRequest.
            default:
                RequestQueueHolder.getInstance(SocratesApi.context).submitRequest((JsonParamsRequest) request);
        }
    }
}
