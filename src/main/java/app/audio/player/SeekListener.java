/*
 * Moves the player fragment's MediaPlayer when the user drags its seek bar, and keeps the
 * view-model position and the time label in step.
 */
package app.audio.player;

import android.widget.SeekBar;

import app.format.TimeUtils;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerFragment fragment;

    public SeekListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code, such as the progress ticker's updates, are ignored, so they never
        // seek the player back onto itself.
        if (fromUser) {
            try {
                // With no player, a drag moves only the bar and the position is not saved.
                if (fragment.mediaPlayer != null) {
                    fragment.mediaPlayer.seekTo(progress);
                    fragment.viewModel.setPosition(progress);
                    fragment.timeText.setText(
                            TimeUtils.formatTime(progress)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
