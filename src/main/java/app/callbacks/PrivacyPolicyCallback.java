/*
 * Handles the server's reply to a privacy policy acceptance sent by PrivacyPolicyAcceptCallback,
 * reaching the screen through that owner. Success and every error type, a queued request included,
 * end with the same call to MarkdownActivity.finishIfBackHidden on the owner's activity.
 */
package app.callbacks;

import com.zalmevia.socrates.MarkdownActivity;
import com.zalmevia.socrates.api.ApiClient;

public final class PrivacyPolicyCallback implements ApiClient.Callback {
    public final PrivacyPolicyAcceptCallback owner;

    public PrivacyPolicyCallback(PrivacyPolicyAcceptCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        MarkdownActivity.finishIfBackHidden(owner.activity);
    }

    @Override
    public final void onError(ApiClient.ErrorType type, String message) {
        if (type != ApiClient.ErrorType.E_QUEUED) {
            MarkdownActivity activity = owner.activity;
        }
        MarkdownActivity.finishIfBackHidden(owner.activity);
    }
}
