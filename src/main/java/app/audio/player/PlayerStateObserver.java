package app.audio.player;

import androidx.lifecycle.t_2;

import app.style.ButtonStyler;

public final class PlayerStateObserver implements t_2 {
    public final MusicPlayerFragment fragment;

    public PlayerStateObserver(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void d(Object it) {
        String state = (String) it;

        // "paused" and "stopped" share one style. Any other value leaves the button unchanged.
        switch (state) {
            case "playing":
                ButtonStyler.setPlayingStyle(
                        fragment.o(),
                        fragment.playButton
                );
                break;

            case "paused":
            case "stopped":
                ButtonStyler.setStoppedStyle(
                        fragment.o(),
                        fragment.playButton
                );
                break;
        }
    }
}
