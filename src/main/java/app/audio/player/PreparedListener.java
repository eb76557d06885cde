package app.audio.player;

import android.media.MediaPlayer;

import app.ui.ButtonStyler;

public final class PreparedListener implements MediaPlayer.OnPreparedListener
{
    public final AudioPlayerActivity activity;

    public PreparedListener(AudioPlayerActivity activity)
    {
        this.activity = activity;
    }

    /** the player fragment when this listener serves MusicPlayerFragment (activity is then null) */
    public MusicPlayerFragment fragment;

    public PreparedListener(MusicPlayerFragment fragment)
    {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        if (fragment != null) {
            // The fragment keeps the duration in its view model; playback starts on the play button.
            fragment.viewModel.duration.setValue(mediaPlayer.getDuration());
            return;
        }

        // Duration in ms; startPlayback later uses it as the seek bar max.
        activity.duration = mediaPlayer.getDuration();

        // The saved position is applied once and then cleared; 0 means start from the beginning.
        if (activity.savedPosition != 0) {
            activity.player.seekTo(activity.savedPosition);
            activity.savedPosition = 0;
        }

        // Resumes only if playback was on when the state was saved; the flag is cleared
        // afterwards.
        if (activity.pendingPlay) {
            activity.startPlayback();
            ButtonStyler.setPlayingState(activity, activity.btnPlay);
            activity.pendingPlay = false;
        }
    }
}
