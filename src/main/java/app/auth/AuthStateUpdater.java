package app.auth;

import a0.h_2;
import app.screens.LoginTokenCallback;

import net.openid.appauth.i_2;

/**
 * Applies a token result to the stored state, saves it, then passes the same result on to the
 * wrapped callback.
 */
public final class AuthStateUpdater implements net.openid.appauth.c_2.b_2 {
    public final AuthManager manager;
    public final net.openid.appauth.c_2.b_2 callback;
    public AuthStateUpdater(AuthManager manager, LoginTokenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public void a(i_2 tokenResponse, net.openid.appauth.b_2 exception) {
        AuthManager this_ = manager;
        net.openid.appauth.c_2.b_2 callback = this.callback;
        AuthStateStore authStateStore = this_.authStateStore;
        net.openid.appauth.a_2 authState = authStateStore.getAuthState();
        h_2.w("exactly one of tokenResponse or authException should be non-null", tokenResponse != null ^ exception != null);
        net.openid.appauth.b_2 b = authState.g;
        if (b != null) {
            // An earlier stored error is logged and cleared so it never outlives a new result.
            ef.a_2.b().c(5, null, "AuthState.update should not be called in an error state (%s), call update" + "with the result of the fresh authorization response first", new Object[]{b});
            authState.g = null;
        }
        if (exception != null) {
            // Only errors with code 2 are kept in the state; any other code leaves it cleared.
            if (exception.e == 2) {
                authState.g = exception;
            }
        } else {
            authState.e = tokenResponse;
            String str = tokenResponse.g;
            // Fields are only replaced when the response carries them, so a response without one
            // keeps the old value.
            if (str != null) {
                authState.b = str;
            }
            String str2 = tokenResponse.f;
            if (str2 != null) {
                authState.a = str2;
            }
        }
        // Saved before the callback runs, so the callback sees persisted state.
        authStateStore.saveAuthState(authState);
        callback.a(tokenResponse, exception);
    }
}
