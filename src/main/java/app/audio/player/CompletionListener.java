package app.audio.player;

import android.media.MediaPlayer;

import app.ui.ButtonStyler;

public final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    public final AudioPlayerActivity activity;

    public CompletionListener(AudioPlayerActivity activity)
    {
        this.activity = activity;
    }

    /** the player fragment when this listener serves MusicPlayerFragment (activity is then null) */
    public MusicPlayerFragment fragment;

    public CompletionListener(MusicPlayerFragment fragment)
    {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        if (fragment != null) {
            // Rewinds the fragment's player and shows it stopped.
            fragment.stopPlayback();
            return;
        }

        // Rewinds and resets the UI, so the next play starts from 0.
        activity.stopPlayback();
        ButtonStyler.setStoppedState(activity, activity.btnPlay);
    }
}
