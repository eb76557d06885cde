/*
 * Restyles the player's play button from the view model's state string: playing gets the playing
 * style, and paused or stopped get the stopped style.
 */
package app.audio.player;

import androidx.lifecycle.Observer;

import app.ui.ButtonStyler;

public final class PlayerStateObserver implements Observer {
    public final MusicPlayerFragment fragment;

    public PlayerStateObserver(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        String state = (String) it;

        // Any other string leaves the button as it is, and a null state throws
        // NullPointerException from the string switch.
        switch (state) {
            case "playing":
                ButtonStyler.setPlayingStyle(
                        fragment.getContext(),
                        fragment.playButton
                );
                break;

            case "paused":
            case "stopped":
                ButtonStyler.setStoppedStyle(
                        fragment.getContext(),
                        fragment.playButton
                );
                break;
        }
    }
}
