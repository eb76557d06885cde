/*
 * Plays one audio URL in a fragment with play, stop and seek controls, keeping playback state in a
 * view model taken from the activity so it outlives the fragment's views. onCreate copies the url
 * and resume position from the arguments into the view model, and onCreateView attaches observers
 * that mirror view-model values onto the widgets. onStart builds and asynchronously prepares a
 * MediaPlayer and publishes the track metadata. startPlayback then starts playback and schedules
 * progressTicker every 250 ms. onStop and onDestroy stop and release the player, and onPause hands
 * the current position to the host.
 */
package app.audio.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.format.TimeUtils;
import logging.Logger;
import app.util.NetworkUtils;
import app.observers.ArtistObserver;

import com.zalmevia.socrates.R;

import java.io.IOException;

public class MusicPlayerFragment extends androidx.fragment.app.Fragment {
    public static final String TAG = MusicPlayerFragment.class.getCanonicalName();
    /**
     * Comes from the activity's view-model store, so position, duration, playing and state are
     * shared with anything else in that activity that asks for PlayerViewModel.
     */
    public PlayerViewModel viewModel;
    public ImageView playButton;
    public ImageView stopButton;
    public SeekBar seekBar;
    public TextView timeText;
    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;
    public String title;
    public String author;
    /**
     * Read by the author observer, which shows it in place of author whenever it is non-empty.
     */
    public String artist;
    /**
     * Created in onViewCreated, so nothing may post progressTicker before the view exists.
     */
    public Handler handler;
    /**
     * Null before onStart and again after onStop or onDestroy has reset and released it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set in onAttach only when a PlayerHost is found for the context.
     */
    public PlayerHost host;
    /**
     * Copies the player position to the seek bar, the view model and the time label, then reposts
     * itself 250 ms later. It stops rescheduling as soon as the player is null or not playing, or
     * a call throws.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public final void run() {
            MediaPlayer mediaPlayer = MusicPlayerFragment.this.mediaPlayer;
            if (mediaPlayer != null && MusicPlayerFragment.this.seekBar != null) {
                try {
                    if (mediaPlayer.isPlaying()) {

                        MusicPlayerFragment.this.seekBar.setProgress(MusicPlayerFragment.this.mediaPlayer.getCurrentPosition());
                        MusicPlayerFragment.this.viewModel.setPosition(MusicPlayerFragment.this.mediaPlayer.getCurrentPosition());
                        MusicPlayerFragment.this.timeText.setText(
                                TimeUtils.formatTime(MusicPlayerFragment.this.mediaPlayer.getCurrentPosition())
                        );


                        MusicPlayerFragment.this.handler.postDelayed(this, 250L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // After a failure such as an illegal player state, any pending copy of the
                        // ticker is removed so it cannot run again.
                        MusicPlayerFragment.this.handler.removeCallbacks(MusicPlayerFragment.this.progressTicker);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        // Uses the activity's store and default factory, so every fragment instance in that
        // activity gets the same view model and saved position.
        PlayerViewModel vm = new ViewModelProvider(store, factory).get(PlayerViewModel.class);
        viewModel = vm;
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("url");
            vm.url.setValue(url);
            // getInt returns 0 for a missing key, so a missing or zero resume position leaves the
            // stored position as it is.
            if (args.getInt("resume_position") > 0) {
                viewModel.setPosition(args.getInt("resume_position"));
            }
        }
    }

    /**
     * Looked up from the attached context in onAttach. This fragment calls only savePosition, from
     * onPause.
     */
    public interface PlayerHost {
        void onPlayerClosed();
        void savePosition(int pos);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.lib_fragment_music_constraint_land, container, false);
        playButton = v.findViewById(R.id.btn_music_play);
        stopButton = v.findViewById(R.id.btn_music_stop);
        seekBar = v.findViewById(R.id.music_seekbar);
        timeText = v.findViewById(R.id.music_time);
        coverImage = v.findViewById(R.id.music_cover);
        titleText = v.findViewById(R.id.music_title);
        authorText = v.findViewById(R.id.music_author);


        // Observers are tied to the view lifecycle, and LiveData sends the current value on
        // registration, so a recreated view is refilled from the view model straight away.
        viewModel.url.observe(
                getViewLifecycleOwner(),
                new ResponseCallback(this)
        );

        viewModel.playing.observe(
                getViewLifecycleOwner(),
                new ResultRouter(0)
        );
        // Each duration change becomes the seek bar maximum.
        viewModel.duration.observe(
                getViewLifecycleOwner(),
                new SignOutCallbacks(this)
        );
        viewModel.artist.observe(
                getViewLifecycleOwner(),
                new ArtistObserver(this)
        );
        // The author and title observers also write the fragment's author and title fields, not
        // only the text views.
        viewModel.author.observe(
                getViewLifecycleOwner(),
                new MultiCallback(0, this)
        );
        viewModel.title.observe(
                getViewLifecycleOwner(),
                new ResultCallback(0, this)
        );
        viewModel.cover.observe(
                getViewLifecycleOwner(),
                new LoginCallback(this)
        );
        // The state strings playing, paused and stopped restyle the play button.
        viewModel.state.observe(
                getViewLifecycleOwner(),
                new PlayerStateObserver(this)
        );

        return v;
    }

    /**
     * Does nothing before a player exists. The seek bar maximum comes from the view model's
     * duration, not from the player, so it is only right once that duration has been set.
     */
    public static void startPlayback(MusicPlayerFragment fragment) {
        MediaPlayer localPlayer = fragment.mediaPlayer;
        if (localPlayer == null) return;

        try {
            localPlayer.start();

            if (fragment.mediaPlayer != null) {
                fragment.seekBar.setMax(fragment.viewModel.getDuration());

                // The first progress update comes 250 ms after start, and the ticker keeps itself
                // going from there.
                fragment.handler.postDelayed(fragment.progressTicker, 250L);

            }

            fragment.viewModel.playing.setValue(true);
            fragment.viewModel.state.setValue("playing");

        } catch (Exception e) {
            // A start in the wrong player state throws before playing and state are set, so the UI
            // keeps its stopped look.
            e.printStackTrace();
        }
    }


    /**
     * Stops and releases the MediaPlayer.
     */
    @Override
    public final void onDestroy() {
        // Runs whether or not the activity is changing configuration. stopPlayback only rewinds
        // outside a configuration change, but reset and release always happen, and prepared is
        // cleared so the next onStart prepares again.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                viewModel.prepared.setValue(false);


                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so the ticker updates views on the UI thread.
        handler = new Handler();


        playButton.setOnClickListener(new PlayPauseClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));

        seekBar.setOnSeekBarChangeListener(
                new SeekListener(MusicPlayerFragment.this)
        );

    }


    /**
     * Creates and prepares the MediaPlayer. Also reads the track's metadata and publishes it to the view model.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // A new data source and metadata read happen only when no player exists; a player that
        // survived since the last start is reused as is.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            viewModel.prepared.setValue(false);

            // With an empty url the player gets no data source and no metadata is read; the
            // prepare call below then throws, and that is logged.
            if (!TextUtils.isEmpty(viewModel.getUrl())) {
                try {
                    mediaPlayer.setDataSource(getContext(), Uri.parse(viewModel.getUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // read the track's metadata
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource(getContext(), Uri.parse(viewModel.getUrl()));

                    // Tags that are absent come back as null and are posted to the view model as
                    // null.
                    author = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
                    artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);


                    viewModel.author.setValue(author);
                    viewModel.artist.setValue(artist);
                    viewModel.title.setValue(title);


                    try {
                        // Without an embedded picture this is null, so the length access throws
                        // and is swallowed, leaving the cover unchanged.
                        byte[] coverData = metaRetriever.getEmbeddedPicture();
                        Bitmap cover = BitmapFactory.decodeByteArray(coverData, 0, coverData.length);
                        viewModel.cover.setValue(cover);
                    } catch (Exception ignored) {
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                try {
                    metaRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaPlayer localPlayer = mediaPlayer;
        if (localPlayer == null) {
            mediaPlayer = new MediaPlayer();
            viewModel.prepared.setValue(false);

            localPlayer = mediaPlayer;
        }

        try {

            // Both listeners are reattached on every start, because the player may be newly
            // created.
            localPlayer.setOnPreparedListener(new PreparedListener(MusicPlayerFragment.this));
            localPlayer.setOnCompletionListener(new CompletionListener(MusicPlayerFragment.this));

            // prepared stops prepareAsync from being called twice on the same player. It is set
            // true right after the call, before preparation finishes, so it means the prepare was
            // requested, not completed.
            if (!viewModel.prepared.getValue()) {
                localPlayer.prepareAsync();
            }

            viewModel.prepared.setValue(true);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }


        // Only the seek bar is restored here. The player is moved to the saved position when play
        // is pressed.
        seekBar.setProgress(
                viewModel.getPosition()
        );
    }

    /**
     * While playing: saves the position and duration, and unless the activity is changing configuration,
     * stops and releases the player.
     */
    @Override
    public final void onStop() {
        try {
            MediaPlayer localPlayer = mediaPlayer;
            // Only a playing player is saved and released here. A paused one keeps its state until
            // onDestroy.
            if (localPlayer != null && localPlayer.isPlaying()) {
                viewModel.setPosition(mediaPlayer.getCurrentPosition());
                viewModel.duration.setValue(mediaPlayer.getDuration());


                if (getActivity() != null) {
                    // During a configuration change, the player is left running at this point.
                    if (!getActivity().isChangingConfigurations()) {
                        stopPlayback();
                        // stopPlayback sets the view-model position back to 0 after the save
                        // above. Reset and release then free the player, so the next onStart
                        // builds a new one.
                        mediaPlayer.reset();
                        mediaPlayer.release();

                        viewModel.prepared.setValue(false);

                        mediaPlayer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MediaPlayer localPlayer = mediaPlayer;
        if (!localPlayer.isPlaying()) {
            viewModel.state.setValue("stopped");
        }

        // A saved position is shown on the label and bar without moving the player.
        if (viewModel.getPosition() > 0) {
            timeText.setText(TimeUtils.formatTime(viewModel.getPosition()));
            seekBar.setProgress(viewModel.getPosition());
        }
    }

    /**
     * Rewinds to 0 and pauses instead of calling stop(), so the player stays prepared and can
     * start again without another prepare. During a configuration change it changes nothing.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                if (!(requireActivity().isChangingConfigurations())) {
                    mediaPlayer.seekTo(0);
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    viewModel.setPosition(0);
                    viewModel.playing.setValue(false);

                    viewModel.state.setValue("stopped");
                    if (seekBar != null) {
                        seekBar.setProgress(0);
                    }
                    if (timeText != null) {
                        timeText.setText(TimeUtils.formatTime(0));
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Lets the orientation follow the sensor again and reports the current playback position to the host.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        host.savePosition(mediaPlayer.getCurrentPosition());

        viewModel.setPosition(mediaPlayer.getCurrentPosition());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);
        // If no host is found, any host set by an earlier attach is kept.
        PlayerHost hostOpt = (PlayerHost) NetworkUtils.findInstance(PlayerHost.class, context);
        if (hostOpt != null) {
            host = hostOpt;
        }
    }


}
