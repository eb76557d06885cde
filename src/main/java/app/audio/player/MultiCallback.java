package app.audio.player;

import androidx.appcompat.widget.b0_2;
import androidx.lifecycle.t_2;

import app.screens.AuthFragment;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.EventActivity;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.ui.fragments.SocratesSupportMapFragment;

/**
 * kind only selects the branch in a(). The other methods ignore it and cast target directly, so
 * target must match the interface the instance is registered for.
 */
public final class MultiCallback implements t_2, androidx.activity.result.b_2, SocratesSupportMapFragment.TouchListener, k2.p_2.a_2 {
    public final int kind;
    public final Object target;

    @Override
    public final void a(Object obj) {
        switch (this.kind) {
            case 1: {
                CheckinActivity checkinActivity = (CheckinActivity) this.target;
                xb.i_2 triple = (xb.i_2) obj;
                String str = CheckinActivity.TAG;
                checkinActivity.getClass();
                // A null triple is ignored and leaves the previous values in place.
                if (triple != null) {
                    checkinActivity.voiceAttempt = (Integer) triple.e;
                    checkinActivity.verificationToken = (String) triple.f;
                    boolean booleanValue = ((Boolean) triple.g).booleanValue();
                    checkinActivity.verified = booleanValue;
                    // Submits once a token has arrived or verification already passed. Otherwise
                    // it waits for a later result.
                    if (checkinActivity.verificationToken != null || booleanValue) {
                        checkinActivity.submitCheckin();
                    }
                }
                return;
            }
            default: {
                AuthFragment authFragment = (AuthFragment) this.target;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                String str = AuthFragment.TAG;
                authFragment.getClass();
                int resultCode = result.e;
                // -1 and 0 both lead to logout. Other result codes do nothing.
                if (resultCode == -1 || resultCode == 0) {
                    authFragment.logout();
                }
                return;
            }
        }
    }

    @Override
    public final void c(k2.t_2 error) {
        ApiClient.Callback callback = (ApiClient.Callback) this.target;
        String str = ApiClient.TAG;
        // The error is logged before the null check, so it is recorded even when nobody listens.
        b0_2.h(error, new StringBuilder("response error="), ApiClient.TAG);
        ApiClient.ErrorType errorType;
        // k2.k_2 errors map to E_CONNECTION and all others to E_GENERIC. The callback never gets a
        // message.
        if (error instanceof k2.k_2) {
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
     * Stops the enclosing scroll view from taking over the gesture, so the touch stays with the
     * map.
     */
    public final void disallowTouchIntercept() {
        ((EventActivity) this.target).scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void d(Object obj) {
        // Target must be the player fragment, as registered for the author field.
        MusicPlayerFragment player = (MusicPlayerFragment) this.target;
        player.author = (String) obj;
        player.authorText.setText(player.artist);
    }
}
