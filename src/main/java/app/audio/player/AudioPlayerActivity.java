/*
 * Plays the media at url with play and stop buttons, a seek bar, a time label and title, author
 * and cover views. onCreate binds the views, calls the subclass's setupViews and wires the
 * listeners. onStart calls onBeforePlay and prepares the MediaPlayer asynchronously;
 * PreparedListener then sets duration, seeks to any restored position and resumes if needed. While
 * playing, progressUpdater refreshes the bar and time every 250 ms through handler, and the
 * playing state and position survive recreation through the instance-state bundle.
 */
package app.audio.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmevia.socrates.R;

import java.io.IOException;

import app.download.FileActivity;
import app.ui.ButtonStyler;
import app.helpers.AppUtils;
import logging.Logger;

public abstract class AudioPlayerActivity extends FileActivity
{
    /**
     * Created in onStart when null. onDestroy releases it and sets it back to null, but onStop
     * does so only while it is playing.
     */
    public MediaPlayer player = null;
    /**
     * savedPosition is a restored position in ms that PreparedListener seeks to once and then
     * clears to 0. duration is the track length in ms, read by PreparedListener after preparing,
     * so it is 0 before that.
     */
    public int savedPosition, duration;
    /**
     * Set from the restored bundle; PreparedListener starts playback when it is true and then
     * clears it.
     */
    public boolean pendingPlay;
    public ImageView btnPlay, btnStop;
    public TextView timeText, titleText, authorText;
    public SeekBar seekBar;
    public ImageView coverImage;
    public Handler handler;
    /**
     * Becomes true once startPlayback has set the bar's maximum to duration, so progress is in ms
     * from then on; nothing here sets it back to false.
     */
    public boolean inMillis = false;

    /**
     * Each run copies the current position to the bar and the time label and reposts itself after
     * 250 ms, but only while the player is playing, so pausing or stopping ends the loop without
     * removing the callback.
     */
    public Runnable progressUpdater = new Runnable()
    {
        @Override
        public final void run()
        {
            if (player != null && seekBar != null) {
                try {
                    if (player.isPlaying()) {
                        seekBar.setProgress(player.getCurrentPosition());
                        timeText.setText(AppUtils.formatTime(player.getCurrentPosition()));
                        handler.postDelayed(progressUpdater, 250);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        handler.removeCallbacks(progressUpdater);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Called from onStart before the player is prepared
     */
    public abstract void onBeforePlay();

    /**
     * Called from onCreate once the views are bound
     */
    public abstract void setupViews();

    /**
     * start playback
     */
    public final void startPlayback()
    {
        if (player != null) {
            try {
                player.start();
                if (player != null) {
                    inMillis = true;
                    // From here the bar's range is the track length, e.g. 0 to 180000 for a
                    // three-minute track, so setProgress(getCurrentPosition()) fills it in
                    // proportion.
                    seekBar.setMax(duration);
                    handler.postDelayed(progressUpdater, 250);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stop audio playback
     */
    public final void stopPlayback()
    {
        if (player != null) {
            // Rewinds before pausing, so the next start plays from the beginning; the updater
            // stops on its own because isPlaying turns false.
            player.seekTo(0);
            if (player.isPlaying()) {
                player.pause();
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            if (timeText != null) {
                timeText.setText(AppUtils.formatTime(0));
            }
        }
    }

    /**
     * Load metadata from the media file
     */
    public final void loadMetadata()
    {
        // Reads the tags of url. The artist tag wins over the author tag, and a view keeps its
        // previous text when its tags are empty.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(url));
        String data = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
        String author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        if (!TextUtils.isEmpty(author)) {
            authorText.setText(author);
        } else if (!TextUtils.isEmpty(data)) {
            authorText.setText(data);
        }

        try {
            // With no embedded picture art is null, art.length throws, and the empty catch leaves
            // the cover unchanged.
            byte[] art = retriever.getEmbeddedPicture();
            Bitmap bmp = BitmapFactory.decodeByteArray(art, 0, art.length);
            coverImage.setImageBitmap(bmp);
        } catch (Exception e) {
        }

        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_music);

        btnPlay = findViewById(R.id.btn_music_play);
        btnStop = findViewById(R.id.btn_music_stop);
        seekBar = findViewById(R.id.music_seekbar);
        timeText = findViewById(R.id.music_time);
        coverImage = findViewById(R.id.music_cover);
        titleText = findViewById(R.id.music_title);
        authorText = findViewById(R.id.music_author);

        // Handler() binds to this thread's looper, so progressUpdater runs on the main thread
        // where it may touch views.
        handler = new Handler();
        getIntent();
        setupViews();

        btnPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                try {
                    // Toggles playback: a playing player is paused and the button shows stopped;
                    // otherwise startPlayback is called and the button shows playing.
                    if (player != null && player.isPlaying()) {
                        try {
                            if (player.isPlaying()) {
                                player.pause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ButtonStyler.setStoppedState(AudioPlayerActivity.this, btnPlay);
                    } else {
                        startPlayback();
                        ButtonStyler.setPlayingState(AudioPlayerActivity.this, btnPlay);
                    }
                } catch (IllegalStateException ex) {
                    stopPlayback();
                }
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Stop rewinds to 0 and shows the play button as stopped; before a player exists
                // nothing happens.
                if (player != null) {
                    stopPlayback();
                    ButtonStyler.setStoppedState(AudioPlayerActivity.this, btnPlay);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags seek; the updater's setProgress calls report fromUser false, so
                // they do not seek back into the player.
                if (fromUser) {
                    try {
                        if (player != null) {
                            // before playback starts the bar runs from 0 to 100
                            if (!inMillis) {
                                // Example: duration 200000 ms and the thumb at 25 give 25 * 200000
                                // / 100 = 50000 ms.
                                progress = progress * duration / 100;
                            }
                            player.seekTo(progress);

                            timeText.setText(AppUtils.formatTime(progress));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    @Override
    public final void onDestroy()
    {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    stopPlayback();
                }
                player.reset();
                player.release();
                player = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Values are only stored here; PreparedListener applies them once the asynchronous prepare
        // from onStart completes.
        boolean status = savedInstanceState.getBoolean("is_playing", false);
        int eta = savedInstanceState.getInt("current_eta", 0);
        this.pendingPlay = status;
        this.savedPosition = eta;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The keys must match those read in onRestoreInstanceState; without a player this saves
        // not playing at position 0.
        boolean status = player != null && player.isPlaying();
        int eta = player != null ? player.getCurrentPosition() : 0;
        outState.putBoolean("is_playing", status);
        outState.putInt("current_eta", eta);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        onBeforePlay();

        if (player == null) {
            player = new MediaPlayer();
        }

        try {

            // Listeners are reattached on every start; prepareAsync returns at once, and an
            // exception here is only logged.
            player.setOnPreparedListener(new PreparedListener(this));
            player.setOnCompletionListener(new CompletionListener(this));
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log("AudioPlayerActivity", e.toString());
        }
    }

    @Override
    public final void onStop()
    {
        try {
            // Released only while playing; a paused player is kept and is handed to prepareAsync
            // again in the next onStart.
            if (player != null && player.isPlaying()) {
                stopPlayback();
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }
}
