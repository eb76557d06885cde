/*
 * Loads url into the video layout and wires the player callbacks that restore the position and
 * report completion. Nothing is set up when url is null or empty.
 */
package video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.SeekBar;

import java.io.IOException;

public class VideoFragment extends BaseVideoFragment {
    public static final String TAG2 = BaseVideoFragment.class.getCanonicalName();

    /**
     * The SeekBar callbacks are empty, so seek-bar interaction has no effect here.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void setupVideo() {
        if (!TextUtils.isEmpty(this.url)) {
            Uri parse = Uri.parse(this.url);
            try {
                // An IOException is only printed; the listeners below are still installed.
                this.videoLayout.setVideoURI(parse);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    // The seek listener is attached to the prepared player, so the seek just below
                    // is covered. The duration is recorded for onPause's callback.
                    mediaPlayer.setOnSeekCompleteListener(VideoFragment.this.seekCompleteListener);
                    VideoFragment.this.duration = mediaPlayer.getDuration();
                    logging.Logger.debug(VideoFragment.TAG2, "prepared seek to " + VideoFragment.this.seekPosition);
                    // playOnLaunch only sets isPlaying here, so SeekCompleteListener calls start()
                    // once this seek finishes.
                    VideoFragment.this.videoLayout.seekTo(VideoFragment.this.seekPosition);
                    if (VideoFragment.this.playOnLaunch) {
                        VideoFragment.this.isPlaying = true;
                    }
                }
            });
            this.videoLayout.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // Only what == 3 (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) is reported as
                    // handled; every other info code returns false.
                    if (what != 3) {
                        return false;
                    }
                    logging.Logger.debug(BaseVideoFragment.TAG, "initSeekbar");
                    return true;
                }
            });
            this.videoLayout.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    VideoFragment.this.pauseVideo();
                    VideoFragment videoFragment = VideoFragment.this;
                    logging.Logger.debug(BaseVideoFragment.TAG, "ensureFullSeekbar");
                    // A duration of 0 leaves seekPosition unchanged. Otherwise seekPosition is
                    // moved to the end, for example 120000, so the stored position points at the
                    // finish.
                    if (videoFragment.duration != 0) {
                        videoFragment.seekPosition = videoFragment.duration;
                    }
                    // callbacks is null after onDetach, so completion is reported only while the
                    // fragment is attached.
                    if (VideoFragment.this.callbacks != null) {
                        VideoFragment.this.callbacks.onPlaybackCompleted();
                    }
                }
            });
        }
    }
}
