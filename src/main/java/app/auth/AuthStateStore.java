package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;

/**
 * Keeps the auth state as JSON under "state" in private preferences, with an in-memory copy after
 * the first read.
 */
public final class AuthStateStore {
    public final SharedPreferences prefs;
    public final ReentrantLock lock;
    public final AtomicReference<AuthState> cachedState;

    /**
     * A missing or unparsable stored value gives a fresh, empty state rather than an error.
     */
    public AuthState getAuthState() {
        if (cachedState.get() == null) {
            lock.lock();
            AuthState currentState;
            try {
                String stateJson = prefs.getString("state", null);
                if (stateJson == null) {
                    currentState = new AuthState();
                } else {
                    try {
                        currentState = AuthState.jsonDeserialize(stateJson);
                    } catch (JSONException ex) {
                        currentState = new AuthState();
                    }
                }
            } finally {
                lock.unlock();
            }
            // Another thread may have stored a state first; that one wins.
            while (!cachedState.compareAndSet(null, currentState)) {
                if (cachedState.get() != null) {
                    return cachedState.get();
                }
            }
            return currentState;
        }
        return cachedState.get();
    }

    public void saveAuthState(AuthState state) {
        lock.lock();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("state", state.jsonSerializeString());
            // commit writes synchronously; on failure this throws and the cached state stays
            // unchanged.
            if (!editor.commit()) {
                throw new IllegalStateException("Failed to write state to shared prefs");
            }
        } finally {
            lock.unlock();
        }
        // The cache is updated only after a successful write.
        cachedState.set(state);
    }

    public void updateAfterAuthorization(AuthorizationResponse response, AuthorizationException ex) {
        AuthState current = getAuthState();
        // AuthState.update checks that exactly one of the two is set. An error is kept only when
        // it is an authorization error; a new response clears the fields left by earlier
        // exchanges and any stored error, and takes its scope (or the request's scope).
        current.update(response, ex);
        saveAuthState(current);
    }

    public AuthStateStore(Context context) {
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
        lock = new ReentrantLock();
        cachedState = new AtomicReference<>();
    }

    public static final AtomicReference<WeakReference<AuthStateStore>> instanceRef = new AtomicReference<>(new WeakReference<>(null));
}
