/*
 * Hosts a FullscreenVideoLayout and carries playback state (position, playing, fullscreen,
 * play-on-launch) across the fragment lifecycle. onCreate and onViewStateRestored read that state
 * from the saved bundle, or from the arguments when there is none. onPause, onSaveInstanceState
 * and onStop capture the layout's position. onResume resets the layout, lets the subclass load the
 * source through setupVideo, and then seeks to the stored position. Progress goes to the host
 * activity through VideoCallbacks, and a content observer on the auto-rotate setting switches the
 * activity's requested orientation while the fragment exists.
 */
package video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import app.download.FileFragment;
import app.download.ScreenUtils;

import com.zalmevia.socrates.R;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;

public abstract class BaseVideoFragment extends FileFragment implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = BaseVideoFragment.class.getCanonicalName();
    /**
     * Restored from state, but the value saved in onSaveInstanceState comes from the layout's
     * isFullscreen(), not from this field.
     */
    public boolean isFullscreen;
    public boolean isPlaying;
    /**
     * Set in onAttach and cleared in onDetach. onPause dereferences it without a null check.
     */
    public VideoCallbacks callbacks;
    public int duration;
    public Handler handler = new Handler();
    public FullscreenVideoLayout videoLayout;

    public boolean playOnLaunch = false;
    public SeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    /**
     * Only set in onConfigurationChanged. It is 0 until the first configuration change, so the
     * window-focus listener does nothing before then.
     */
    public int screenOrientation;
    public int seekPosition;

    @Override
    public final void onAttach(Context context) {
        logging.Logger.debug(TAG, "onAttach");
        super.onAttach(context);
        // Class.cast throws ClassCastException when the context does not implement VideoCallbacks,
        // so the null check only filters out a null context.
        VideoCallbacks videoCallbacks = (VideoCallbacks) VideoCallbacks.class.cast(context);
        if (videoCallbacks != null) {
            this.callbacks = videoCallbacks;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String str = TAG;

        logging.Logger.debug(str, "onCreate saved " + (bundle == null ? "null" : "is set"));
        // Saved state takes priority over the arguments in getArguments(). Only this read guards a null
        // getArguments(); the reads below require it when there is no saved state.
        this.playOnLaunch = bundle == null ? getArguments() != null && getArguments().getBoolean("video_play_on_launch") : bundle.getBoolean("video_play_on_launch");
        this.seekPosition = bundle == null ? getArguments().getInt("video_start_position") : bundle.getInt("video_start_position");
        this.isPlaying = bundle == null ? getArguments().getBoolean("video_is_playing") : bundle.getBoolean("video_is_playing");
        this.isFullscreen = bundle == null ? getArguments().getBoolean("video_is_fullscreen") : bundle.getBoolean("video_is_fullscreen");
        String str2 = str;
        logging.Logger.debug(str2, "onCreate " + (this.isPlaying ? " is playing " : " is not playing") + (this.isFullscreen ? "is fullscreen" : " is not fullscreen"));
        if (getActivity() != null) {
            // Registered with notifyForDescendants true. onDestroy unregisters it, and both steps
            // are skipped when no activity is attached.
            getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.rotationObserver);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        logging.Logger.debug(TAG, "onCreateView");
        View inflate = layoutInflater.inflate(R.layout.lib_fragment_video, viewGroup, false);
        this.videoLayout = (FullscreenVideoLayout) inflate.findViewById(R.id.video_container);
        this.videoLayout.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public final void onWindowFocusChanged(boolean hasFocus) {
                // Value 2 is the same orientation that onConfigurationChanged handles with
                // videoLayout.setSystemUiVisibility(5894).
                if (BaseVideoFragment.this.screenOrientation == 2) {
                    BaseVideoFragment.this.videoLayout.setSystemUiVisibility(5894);
                }
            }
        });
        return inflate;
    }

    @Override
    public final void onDestroy() {
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(this.rotationObserver);
        }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        logging.Logger.debug(TAG, "onDetach");
        this.callbacks = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A position of 0 is treated as unknown and keeps the stored seekPosition. For example, a
        // restored 5000 stays 5000 if the layout reports 0 before playback starts.
        int currentPosition = this.videoLayout.getCurrentPosition();
        if (currentPosition != 0) {
            this.seekPosition = currentPosition;
        }
        this.callbacks.onPositionChanged(this.seekPosition, this.duration);
    }

    @Override
    public final void onResume() {
        super.onResume();
        String str = TAG;
        logging.Logger.debug(str, "initVideo");
        FullscreenVideoLayout fullscreenVideoLayout = this.videoLayout;
        // The layout is reset before setupVideo so each resume loads the source afresh. The seek
        // that follows happens only for a positive position.
        fullscreenVideoLayout.reset();
        setupVideo();
        String str2 = str;
        logging.Logger.debug(str2, "onResume " + (this.isPlaying ? "is playing" : "is not playing") + " start at " + this.seekPosition);
        if (this.seekPosition > 0) {
            this.videoLayout.requestFocus();
            this.videoLayout.seekTo(this.seekPosition);
            if (!this.isPlaying) {
                logging.Logger.debug(str, "clearshowHideHandler");
                logging.Logger.debug(str, "initSeekbar");
            }
        }
    }

    public abstract void setupVideo();

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // A paused video clears playOnLaunch, so restoring from this bundle will not start
        // playback on its own.
        boolean playing = this.videoLayout.isPlaying();
        this.isPlaying = playing;
        if (!playing) {
            this.playOnLaunch = false;
        }
        int currentPosition = this.videoLayout.getCurrentPosition();
        if (currentPosition != 0) {
            this.seekPosition = currentPosition;
        }
        logging.Logger.debug(TAG, "onSaveInstanceState " + (this.isPlaying ? " is playing " : " is not playing") + (this.isFullscreen ? " is fullscreen" : " is not fullscreen"));
        bundle.putBoolean("video_play_on_launch", this.playOnLaunch);
        bundle.putInt("video_start_position", this.seekPosition);
        bundle.putBoolean("video_is_playing", this.isPlaying);
        bundle.putBoolean("video_is_fullscreen", this.videoLayout.isFullscreen());
        bundle.putBoolean("video_overlay_shown", false);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        // isPlaying and the position are sampled before pausing. A successful stop() then clears
        // isPlaying, while an IllegalStateException from stop() is only logged and leaves the flag
        // as pauseVideo left it.
        this.isPlaying = this.videoLayout.isPlaying();
        int currentPosition = this.videoLayout.getCurrentPosition();
        if (currentPosition != 0) {
            this.seekPosition = currentPosition;
        }
        pauseVideo();
        logging.Logger.debug(TAG, "stopVideo");
        try {
            FullscreenVideoLayout fullscreenVideoLayout = this.videoLayout;
            fullscreenVideoLayout.stop();
            this.isPlaying = false;
        } catch (IllegalStateException e) {
            logging.Logger.error(TAG, e);
        }
        logging.Logger.debug(TAG, "stopSeekbar");
        super.onStop();
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        String str = TAG;
        boolean z = false;
        logging.Logger.debug(str, "onViewStateRestored saved " + (bundle == null ? "null" : "is set"));
        // Repeats onCreate's restore once the view exists. Saved state again takes priority over
        // arguments, and the arguments must again be non-null when there is no saved state.
        if (bundle == null ? getArguments() != null && getArguments().getBoolean("video_play_on_launch") : bundle.getBoolean("video_play_on_launch")) {
            z = true;
        }
        this.playOnLaunch = z;
        this.seekPosition = bundle == null ? getArguments().getInt("video_start_position") : bundle.getInt("video_start_position");
        if (bundle == null) {
            getArguments().getInt("video_last_eta");
        } else {
            bundle.getInt("video_last_eta");
        }
        this.isPlaying = bundle == null ? getArguments().getBoolean("video_is_playing") : bundle.getBoolean("video_is_playing");
        this.isFullscreen = bundle == null ? getArguments().getBoolean("video_is_fullscreen") : bundle.getBoolean("video_is_fullscreen");
        String str2 = str;
        logging.Logger.debug(str2, "onViewStateRestored " + (this.isPlaying ? " is playing " : " is not playing") + (this.isFullscreen ? "is fullscreen" : " is not fullscreen"));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.screenOrientation = ScreenUtils.getOrientation(getContext());
        if (this.screenOrientation == 2) {
            // Orientation 2 sets the same flags on the video layout that the window-focus listener
            // reapplies. Any other value clears the flags on the activity's decor view, which
            // requires the layout's context to be an Activity.
            this.videoLayout.setSystemUiVisibility(5894);
            return;
        }
        ((Activity) this.videoLayout.getContext()).getWindow().getDecorView().setSystemUiVisibility(0);
    }

    public final void pauseVideo() {
        logging.Logger.debug(TAG, "pauseVideo");
        try {
            // Pauses only while playing. An IllegalStateException from the player is logged, and
            // isPlaying then keeps its value.
            if (this.videoLayout.isPlaying()) {
                this.videoLayout.pause();
                this.isPlaying = false;
            }
        } catch (IllegalStateException e) {
            logging.Logger.error(TAG, e);
        }
    }

    /**
     * Field initializers run in declaration order, so handler is already set when it is handed to
     * this ContentObserver.
     */
    public ContentObserver rotationObserver = new ContentObserver(this.handler) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // With auto-rotate on (setting 1), the activity follows the sensor
            // (SCREEN_ORIENTATION_SENSOR, 4). Otherwise, including when the setting is absent, it
            // is locked to its current orientation (SCREEN_ORIENTATION_LOCKED, 14).
            if (Settings.System.getInt(BaseVideoFragment.this.videoLayout.getContext().getContentResolver(), "accelerometer_rotation", 0) == 1 && BaseVideoFragment.this.getActivity() != null) {
                BaseVideoFragment.this.getActivity().setRequestedOrientation(4);
            } else if (BaseVideoFragment.this.getActivity() != null) {
                BaseVideoFragment.this.getActivity().setRequestedOrientation(14);
            }
        }
    };

    /**
     * Implemented by the host activity. onPositionChanged receives the stored position and
     * duration on every pause; VideoFragment calls onPlaybackCompleted when playback ends.
     */
    public interface VideoCallbacks {
        void onPlaybackCompleted();

        void onPositionChanged(int position, int duration);
    }
}
