package com.zalmevia.socrates.api;

import logging.Logger;
import app.queue.ActionQueue;
import app.queue.QueueSender;
import app.queue.QueuedAction;

import com.zalmevia.socrates.api.SocratesApi.Callback;
import com.zalmevia.socrates.api.SocratesApi.ErrorType;

/**
 * Reports the outcome of sending one queued feedback action back to the queue.
 */
public final class FeedbackSendCallback implements Callback<Void> {

	public final QueueSender queue;
	public final QueuedAction item;

	public FeedbackSendCallback(final ActionQueue queue, final QueuedAction item) {
		this.queue = queue;
		this.item = item;
	}

	@Override
	public void onSuccess(final Void nothing) {
		// The cast cannot fail because the constructor only accepts an ActionQueue. On failure,
		// executeTask is not called and only the sending flag is cleared.
		Logger.info("Socrates::ApiStickyTaskService", "sent queued feedback");
		((ActionQueue) this.queue).executeTask(this.item);
	}

	@Override
	public void onError(final ErrorType error, final String message) {
		Logger.info("Socrates::ApiStickyTaskService", "failed to send queued feedback - " + error);
		((ActionQueue) this.queue).sending = false;
	}
}
