package app.auth;

import app.screens.LoginTokenCallback;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Applies a token result to the stored state, saves it, then passes the same result on to the
 * wrapped callback.
 */
public final class AuthStateUpdater implements AuthorizationService.TokenResponseCallback {
    public final AuthManager manager;
    public final AuthorizationService.TokenResponseCallback callback;
    public AuthStateUpdater(AuthManager manager, LoginTokenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException exception) {
        AuthManager this_ = manager;
        AuthorizationService.TokenResponseCallback callback = this.callback;
        AuthStateStore authStateStore = this_.authStateStore;
        AuthState authState = authStateStore.getAuthState();
        // AuthState.update checks that exactly one of the two is set, logs and clears an earlier
        // stored error, keeps only token-request errors, and otherwise takes the new token
        // response with its refresh token and scope when the response carries them.
        authState.update(tokenResponse, exception);
        // Saved before the callback runs, so the callback sees persisted state.
        authStateStore.saveAuthState(authState);
        callback.onTokenRequestCompleted(tokenResponse, exception);
    }
}
