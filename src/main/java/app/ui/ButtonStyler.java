/*
 * Stateless static helpers; the Style methods forward to the State ones, so both names give the
 * same look. The icons are platform media drawables. Each content description names the action a
 * tap performs.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Swaps a player's play/pause button between its playing look (pause icon) and its stopped look
 * (play icon).
 */
public final class ButtonStyler {

    private ButtonStyler() {
    }

    /** Playback running: the button offers pause. */
    public static void setPlayingState(Context context, ImageView button) {
        // A null button is ignored, so callers may pass a view that is not bound yet.
        if (button == null) return;
        button.setImageResource(android.R.drawable.ic_media_pause);
        // Names the action a tap performs, which is what accessibility services read out.
        button.setContentDescription("Pause");
    }

    /** Playback stopped or paused: the button offers play. */
    public static void setStoppedState(Context context, ImageView button) {
        if (button == null) return;
        button.setImageResource(android.R.drawable.ic_media_play);
        button.setContentDescription("Play");
    }

    /** Same as {@link #setPlayingState(Context, ImageView)}. */
    public static void setPlayingStyle(Context context, ImageView button) {
        setPlayingState(context, button);
    }

    /** Same as {@link #setStoppedState(Context, ImageView)}. */
    public static void setStoppedStyle(Context context, ImageView button) {
        setStoppedState(context, button);
    }
}
