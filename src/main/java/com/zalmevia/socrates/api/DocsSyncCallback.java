package com.zalmevia.socrates.api;

import androidx.annotation.Nullable;

import app.db.RealmUtil;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.realm.models.DocItem;

import io.realm.RealmList;

/**
 * Relays the outcome of saving the docs list to the callback of the DocsResponseHandler that
 * created it, reading that field when the outcome arrives. On success it hands over the saved
 * list. Any error becomes E_GENERIC with no message.
 */
public final class DocsSyncCallback implements RealmUtil.Callback<Void> {

	public final DocsResponseHandler docsHandler;
	public final RealmList<DocItem> docs;

	public DocsSyncCallback(final DocsResponseHandler docsHandler,
	                 final RealmList<DocItem> docs) {
		this.docsHandler = docsHandler;
		this.docs = docs;
	}

	@Override
	public void onSuccess(Void v) {
		@Nullable Callback callback = this.docsHandler.callback;
		if (callback != null) {
			callback.onSuccess(this.docs);
		}
	}

	@Override
	public void onError(final String msg) {
		@Nullable Callback callback = this.docsHandler.callback;
		if (callback != null) {
			// The save's msg is dropped, so only the generic error type reaches the caller.
			callback.onError(ApiClient.ErrorType.E_GENERIC, null);
		}
	}
}
