package app.auth;

import a0.h_2;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import net.openid.appauth.a_2;
import net.openid.appauth.b_2;

import org.json.JSONException;

/**
 * Keeps the auth state as JSON under "state" in private preferences, with an in-memory copy after
 * the first read.
 */
public final class AuthStateStore {
    public final SharedPreferences prefs;
    public final ReentrantLock lock;
    public final AtomicReference<a_2> cachedState;

    /**
     * A missing or unparsable stored value gives a fresh, empty state rather than an error.
     */
    public a_2 getAuthState() {
        if (cachedState.get() == null) {
            lock.lock();
            a_2 currentState;
            try {
                String stateJson = prefs.getString("state", null);
                if (stateJson == null) {
                    currentState = new a_2();
                } else {
                    try {
                        currentState = a_2.e(stateJson);
                    } catch (JSONException ex) {
                        currentState = new a_2();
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

    public void saveAuthState(a_2 state) {
        lock.lock();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("state", state.f());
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

    public void updateAfterAuthorization(bf.e_2 response, b_2 ex) {
        a_2 current = getAuthState();
        h_2.w("exactly one of authResponse or authException should be non-null", ex != null ^ response != null);

        if (ex != null) {
            // Only errors with code 1 are kept in the state.
            if (ex.e == 1) {
                current.g = ex;
            }
        } else {
            current.d = response;
            // A new authorization response clears the fields left by earlier exchanges and any
            // stored error.
            current.c = null;
            current.e = null;
            current.a = null;
            current.g = null;
            String stateStr = response.h;
            if (stateStr == null) {
                // With no value in the response, the value from the request at response.a is used.
                stateStr = response.a.i;
            }
            current.b = stateStr;
        }
        saveAuthState(current);
    }

    public AuthStateStore(Context context) {
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
        lock = new ReentrantLock();
        cachedState = new AtomicReference<>();
    }

    public static final AtomicReference<WeakReference<AuthStateStore>> instanceRef = new AtomicReference<>(new WeakReference<>(null));
}
