package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import app.db.RealmUtil;

import com.zalmevia.socrates.api.ApiClient.Callback;

import io.realm.RealmList;

/**
 * Carries the outcome of saving web links back to the callback of the ResourcesResponseListener
 * that created it. On success it passes the saved list on. On error it reports E_GENERIC with a
 * null message and drops msg.
 */
public final class ResourcesSyncCallback implements RealmUtil.Callback<Void> {

	public final ResourcesResponseListener handler;
	public final RealmList resources;

	public ResourcesSyncCallback(final ResourcesResponseListener handler,
	                final RealmList resources) {
		this.handler = handler;
		this.resources = resources;
	}

	@Override
	public void onSuccess(Void v) {
		// The callback is read from the handler each time an outcome arrives, not copied when this
		// object is built.
		@Nullable Callback callback = this.handler.callback;
		if (callback != null) {
			callback.onSuccess(this.resources);
		}
	}

	@Override
	public void onError(final String msg) {
		@Nullable Callback callback = this.handler.callback;
		if (callback != null) {
			callback.onError(ApiClient.ErrorType.E_GENERIC, null);
		}
	}
}
