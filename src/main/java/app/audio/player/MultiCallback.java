/*
 * Routes several framework callbacks to one target object. Activity results go to check-in or the
 * auth screen, Volley errors go to an API callback, map touches go to an event screen, and author
 * changes go to the music player. Kind 1 in onActivityResult is the check-in path, and any other
 * value is the auth-screen path.
 */
package app.audio.player;

import android.util.Log;
import androidx.lifecycle.Observer;

import app.screens.AuthFragment;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.ui.fragments.SocratesSupportMapFragment;

/**
 * kind only selects the branch in onActivityResult(). The other methods ignore it and cast target directly, so
 * target must match the interface the instance is registered for.
 */
public final class MultiCallback implements Observer, androidx.activity.result.ActivityResultCallback, SocratesSupportMapFragment.TouchListener, com.android.volley.Response.ErrorListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 1: {
                CheckinActivity checkinActivity = (CheckinActivity) this.target;
                kotlin.Triple triple = (kotlin.Triple) obj;
                String str = CheckinActivity.TAG;
                checkinActivity.getClass();
                // A null triple leaves the activity untouched. Otherwise the attempt count, token
                // and flag are always stored, but check-in is submitted only when a token came
                // back or the verified flag is true.
                if (triple != null) {
                    checkinActivity.voiceAttempt = (Integer) triple.getFirst();
                    checkinActivity.verificationToken = (String) triple.getSecond();
                    boolean booleanValue = ((Boolean) triple.getThird()).booleanValue();
                    checkinActivity.verified = booleanValue;
                    if (checkinActivity.verificationToken != null || booleanValue) {
                        checkinActivity.submitCheckin();
                    }
                }
                return;
            }
            default: {
                AuthFragment authFragment = (AuthFragment) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                String str = AuthFragment.TAG;
                authFragment.getClass();
                int resultCode = result.getResultCode();
                // Either result code -1 or 0 logs the user out, and any other code does nothing.
                if (resultCode == -1 || resultCode == 0) {
                    authFragment.logout();
                }
                return;
            }
        }
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        ApiClient.Callback callback = (ApiClient.Callback) this.target;
        String str = ApiClient.TAG;
        Log.d(ApiClient.TAG, new StringBuilder("response error=").append(error).toString());
        ApiClient.ErrorType errorType;
        // Volley's NetworkError maps to E_CONNECTION and every other VolleyError maps to
        // E_GENERIC, both with a null message. With no callback, only the log line runs.
        if (error instanceof com.android.volley.NetworkError) {
            if (callback == null) {
                return;
            }
            errorType = ApiClient.ErrorType.E_CONNECTION;
        } else if (callback == null) {
            return;
        } else {
            errorType = ApiClient.ErrorType.E_GENERIC;
        }
        callback.onError(errorType, null);
    }

    public MultiCallback(int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
    }

    /**
     * Stops the event screen's scroll view from intercepting the current touch stream, so the map
     * keeps receiving the gesture.
     */
    public final void disallowTouchIntercept() {
        ((EventActivity) this.target).scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onChanged(Object obj) {
        // Target must be the player fragment, as registered for the author field. The author line
        // prefers the artist and falls back to the author only when the artist is empty.
        MusicPlayerFragment player = (MusicPlayerFragment) this.target;
        player.author = (String) obj;
        player.authorText.setText(android.text.TextUtils.isEmpty(player.artist) ? player.author : player.artist);
    }
}
