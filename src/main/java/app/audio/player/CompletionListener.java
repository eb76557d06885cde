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

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        // Rewinds and resets the UI, so the next play starts from 0.
        activity.stopPlayback();
        ButtonStyler.setStoppedState(activity, activity.btnPlay);
    }
}
