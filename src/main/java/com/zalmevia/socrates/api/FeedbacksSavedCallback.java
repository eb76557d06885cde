/*
 * Relays the result of saving feedbacks to the callback held by the FeedbacksResponseHandler that
 * created it. It passes the same feedbacks list on success and E_GENERIC without a message on
 * failure.
 */
package com.zalmevia.socrates.api;

import io.realm.RealmList;

import com.zalmevia.socrates.api.ApiClient.ErrorType;

import app.db.RealmUtil;

public final class FeedbacksSavedCallback implements RealmUtil.Callback<Void> {
    public final FeedbacksResponseHandler responseHandler;
    public final RealmList feedbacks;

    public FeedbacksSavedCallback(FeedbacksResponseHandler responseHandler, RealmList feedbacks) {
        this.responseHandler = responseHandler;
        this.feedbacks= feedbacks;
    }
    @Override
    public void onSuccess(Void result) {
        if (responseHandler.callback != null)
            responseHandler.callback.onSuccess(feedbacks);
    }

    @Override
    public void onError(String message) {
        // The storage error message is not forwarded.
        if (responseHandler.callback != null)
            responseHandler.callback.onError(ErrorType.E_GENERIC, null);
    }
}
