/*
 * Links the API token login to the profile load. Success requests the user profile with a
 * ProfileLoadCallback built from this object. Failure shows a Snackbar and signs out remotely.
 */
package app.screens;

import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.api.ApiClient.Callback;
import com.zalmevia.socrates.api.ApiClient.ErrorType;

/**
 * Callback to handle the exchanging an access token for the API token
 */
public final class TokenExchangeCallback implements Callback {

    public final AuthFragment fragment;
    public final Bundle extras;

    public TokenExchangeCallback(AuthFragment fragment, Bundle extras) {
        this.fragment = fragment;
        this.extras = extras;
    }

    @Override
    public final void onSuccess(Object result) {
        // Now load the full profile
        ApiClient.getInstance(fragment.getActivity()).getUserProfile(new ProfileLoadCallback(this));
    }

    @Override
    public final void onError(ErrorType type, String errorMessage) {
        // Starts with the generic text. A timeout switches to the connection-failure text, and a
        // credentials error uses the server message only when one is given.
        String message = fragment.getString(R.string.message_login_failed);
        if (type == ErrorType.E_TIMEOUT) {
            message = fragment.getString(R.string.message_login_failed_connection);

        } else if (type == ErrorType.E_CREDENTIALS && errorMessage != null) {
            message = errorMessage;
        }

        Snackbar.make(fragment.getActivity().findViewById(R.id.main_layout),
                message,
                Snackbar.LENGTH_SHORT).show();
        // Remote sign-out follows every error, whatever message was shown.
        fragment.signOutRemote();
    }
}
