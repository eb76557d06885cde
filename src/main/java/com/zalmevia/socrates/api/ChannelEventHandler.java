package com.zalmevia.socrates.api;

import functional.Callback;
import request.JsonParamsRequest;
import request.RequestQueueHolder;

/**
 * Every kind, unknown values included, adds the request through addRequest, so kind does not
 * change the behaviour. The argument must be a JsonParamsRequest or the cast throws.
 */
public final class ChannelEventHandler implements Callback {
    public final int kind;

    public ChannelEventHandler(int index) {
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
                RequestQueueHolder.getInstance(SocratesApi.context).addRequest((JsonParamsRequest) request);
        }
    }
}
