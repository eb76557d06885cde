/*
 * Starts the owning dialog's current media player once a player this listener is registered on
 * reports itself prepared, using owner.mediaPlayer rather than the argument.
 */
package app.dialog2;

import android.media.MediaPlayer;

public final class PreparedPlayerListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayerDialog owner;

    public PreparedPlayerListener(final MediaPlayerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        owner.mediaPlayer.start();
    }
}
