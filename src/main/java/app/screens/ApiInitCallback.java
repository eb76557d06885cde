/*
 * Chains two API calls for its RefreshListener owner. When the first call succeeds, it requests
 * notifications with a FeedbackLoadCallback. When it fails, it posts empty message 1 to the
 * handler reached through owner.owner.
 */
package app.screens;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

/**
 * Callback for API initialization
 */
public final class ApiInitCallback implements Callback {
    public final RefreshListener owner;

    public ApiInitCallback(RefreshListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        ApiClient.getInstance(owner.owner.getContext()).getNotifications(new FeedbackLoadCallback(this));
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
        owner.owner.handler.sendEmptyMessage(1);
    }
}
