package com.zalmevia.socrates.api;

import logging.Logger;
import app.sticky.StickyTaskService;
import app.sticky.ServiceCallbackOwner;
import app.sticky.RequestConfig;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

/**
 * Reports the outcome of sending one queued checkin back to the queue.
 */
public final class CheckinSendCallback implements Callback<Void> {

	public final ServiceCallbackOwner queue;
	public final RequestConfig item;

	public CheckinSendCallback(final StickyTaskService queue, final RequestConfig item) {
		this.queue = queue;
		this.item = item;
	}

	@Override
	public void onSuccess(final Void nothing) {
		// The cast cannot fail because the constructor only accepts an StickyTaskService. On failure,
		// executeTask is not called and only the sending flag is cleared.
		Logger.info("Socrates::ApiStickyTaskService", "sent queued checkin");
		((StickyTaskService) this.queue).executeTask(this.item);
	}

	@Override
	public void onError(final ErrorType error, final String message) {
		Logger.info("Socrates::ApiStickyTaskService", "failed to send queued checkin - " + error);
		((StickyTaskService) this.queue).running = false;
	}
}
