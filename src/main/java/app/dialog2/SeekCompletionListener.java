/*
 * Installed when a player was created by dragging the seek bar. At the end of playback it stops
 * and releases that player through stopPlayback, then dismisses the owner's dialog.
 */
package app.dialog2;

import android.media.MediaPlayer;

public final class SeekCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayerDialog owner;

    public SeekCompletionListener(final MediaPlayerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        owner.stopPlayback();
        owner.getDialog().dismiss();
    }
}
