package video;

import android.media.MediaPlayer;

/**
 * Calls videoLayout.start() after a seek only while the fragment's isPlaying flag is set; otherwise
 * the seek changes nothing further.
 */
public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final BaseVideoFragment fragment;

    public SeekCompleteListener(BaseVideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        String str = BaseVideoFragment.TAG;
        logging.Logger.debug(str, "Seek completed " + (this.fragment.isPlaying ? " is playing" : "is not playing"));
        if (this.fragment.isPlaying) {
            this.fragment.videoLayout.start();
        }
    }
}
