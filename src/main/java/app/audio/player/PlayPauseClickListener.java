/*
 * Toggles playback for the player fragment's play button. A playing player is paused; otherwise
 * the player seeks to the saved position and starts through MusicPlayerFragment.startPlayback.
 */
package app.audio.player;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final MusicPlayerFragment fragment;

    public PlayPauseClickListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        try {
            // Pause path: state becomes paused and playing becomes false, and the branch returns
            // without starting anything.
            if (!(fragment.mediaPlayer == null) && fragment.mediaPlayer.isPlaying()) {

                try {
                    if (fragment.mediaPlayer.isPlaying()) {
                        fragment.mediaPlayer.pause();

                        fragment.viewModel.state.setValue("paused");
                        fragment.viewModel.playing.setValue(false);
                    }
                } catch (Exception e4) {
                    try {
                        e4.printStackTrace();
                    } catch (IllegalStateException e5) {
                        String tag = MusicPlayerFragment.TAG;
                        fragment.stopPlayback();
                        return;
                    }
                }

                try {
                    fragment.viewModel.state.setValue("paused");
                } catch (IllegalStateException ignored) {
                    String tag = MusicPlayerFragment.TAG;
                    fragment.stopPlayback();
                }
                return;
            }

            // Resume path: a saved position above 0 is sought first, while 0 skips the seek and
            // starts wherever the player is.
            if (fragment.viewModel.getPosition() > 0) {
                if (fragment.mediaPlayer != null) {
                    fragment.mediaPlayer.seekTo(fragment.viewModel.getPosition());
                }
            }

            MusicPlayerFragment.startPlayback(fragment);

        } catch (IllegalStateException ignore) {
            // An IllegalStateException on the resume path falls back to stopPlayback, which
            // rewinds and marks the player stopped.
            String tag = MusicPlayerFragment.TAG;
            fragment.stopPlayback();
        }
    }
}
