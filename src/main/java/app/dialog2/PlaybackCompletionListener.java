/*
 * When playback reaches its end, stops and releases the owner's player through stopPlayback, which
 * also resets the controls, then closes the owner's dialog.
 */
package app.dialog2;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayerDialog owner;

    public PlaybackCompletionListener(final MediaPlayerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        owner.stopPlayback();
        owner.getDialog().dismiss();
    }
}
