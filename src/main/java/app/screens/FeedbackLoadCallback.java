package app.screens;

import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

/**
 * Callback for loading the user's feedback messages from the API
 */
public final class FeedbackLoadCallback implements Callback {
    public final ApiInitCallback owner;

    public FeedbackLoadCallback(ApiInitCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        // Posts 2 on success and 1 on error, to the handler that ApiInitCallback also uses.
        owner.owner.owner.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
        owner.owner.owner.handler.sendEmptyMessage(1);
    }

}
