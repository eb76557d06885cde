/*
 * Callback for a queued request whose result is a String, which is ignored. On success it hands
 * the same RequestConfig back to the StickyTaskService through executeTask. On failure it logs the
 * ErrorType and resets the service's running flag.
 */
package com.zalmevia.socrates.api;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

import logging.Logger;
import app.sticky.RequestConfig;
import app.sticky.StickyTaskService;
import app.sticky.ServiceCallbackOwner;

public final class QueuedActionCallback implements Callback<String> {

    public final ServiceCallbackOwner action;
    public final RequestConfig queuedAction;

    public QueuedActionCallback(StickyTaskService action, RequestConfig queuedAction) {
        this.action= action;
        this.queuedAction= queuedAction;
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug("Socrates::ApiStickyTaskService", "sent queued action");
        ((StickyTaskService) action).executeTask(queuedAction);
    }

    @Override
    public void onError(ErrorType type, String error) {
        // On failure, executeTask is not called; only the running flag is cleared.
        Logger.debug("Socrates::ApiStickyTaskService", "failed to send queued action - "+ type);
        ((StickyTaskService) action).running= false;
    }
}
