/*
 * Stop button handler: when a player exists it calls stopPlayback, which rewinds, pauses and marks
 * the player stopped; with no player the click does nothing.
 */
package app.audio.player;

import android.view.View;

public final class StopClickListener implements View.OnClickListener {
    public final MusicPlayerFragment fragment;

    public StopClickListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        if (fragment.mediaPlayer != null) {
            fragment.stopPlayback();
        }
    }
}
