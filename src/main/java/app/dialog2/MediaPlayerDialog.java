/*
 * Plays one recording inside a dialog that has a play/pause button, a seek bar and an elapsed-time
 * label. onCreate reads the recording and splits its rank, taken as milliseconds, into the minutes
 * and seconds shown as its length, and onCreateDialog builds the views and wires up the seek bar
 * and the button. The button and onResume both go through togglePlayback, which creates, resumes
 * or pauses the single shared mediaPlayer, while stopPlayback releases it. progressUpdater reposts
 * itself on handler every second to move the bar and the label. Paths that post it while a player
 * already exists remove pending posts first, so only one update chain runs.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmevia.socrates.R;

import app.model3.ShareMetadata;
import logging.Logger;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaPlayerDialog extends DialogFragment {
    public static final String TAG = MediaPlayerDialog.class.getCanonicalName();
    /**
     * Bound to the Looper of the thread that constructs the fragment; progressUpdater is posted
     * here, and each removeCallbacks call drops all of its pending posts.
     */
    public Handler handler = new Handler();
    /**
     * Null until togglePlayback or a user seek builds a player, and null again after stopPlayback
     * or a failed prepare().
     */
    public MediaPlayer mediaPlayer = null;
    public SeekBar seekBar = null;
    public FloatingActionButton playButton = null;
    public TextView currentProgressText = null;
    public TextView fileNameText = null;
    public TextView fileLengthText = null;
    public PorterDuffColorFilter iconColorFilter;
    /**
     * Passed to togglePlayback, where false plays and true pauses; each caller flips it right
     * after the call, so a value of true follows a start and the next click pauses.
     */
    public boolean isPaused = false;
    /**
     * Supplies title for the name label, subtitle as the MediaPlayer data source, and rank as the
     * length in milliseconds.
     */
    public ShareMetadata recording;
    public long durationMinutes = 0;
    public long durationSeconds = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry the recording under "recording_item"; a missing bundle or entry
        // fails here or on the next line with a NullPointerException.
        recording = getArguments().getParcelable("recording_item");
        final long milliseconds = recording.rank;
        durationMinutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        // Seconds are the total seconds minus those already counted as minutes: 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, shown as 02:05.
        durationSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(durationMinutes);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // stopPlayback dereferences mediaPlayer without a check, so this guard keeps a dialog that
        // never played from failing here.
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen stops and releases the player rather than pausing it, so onResume
        // later starts over with a fresh player.
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Forcing false makes togglePlayback take its play path: a new player if none exists,
        // otherwise a resume. The flag then becomes true, so the next click pauses.
        isPaused = false;
        togglePlayback(isPaused);
        isPaused = !isPaused;
    }

    @Override
    public final void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        AlertDialog alert = (AlertDialog) getDialog();
        // All three standard dialog buttons are disabled, so the dialog is driven only by the
        // views in its custom layout.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // This dialog only receives the no-title request further down; the dialog actually
        // returned is the one that builder creates.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final int transparent = ContextCompat.getColor(getContext(), R.color.button_icon_color);
        // SRC_ATOP paints the icon color over the drawable's opaque pixels only, keeping the
        // shape; every play and pause icon set later gets this same filter.
        iconColorFilter =  new PorterDuffColorFilter(transparent, PorterDuff.Mode.SRC_ATOP);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.media_player, null);
        fileNameText = view.findViewById(R.id.file_name_text_view);
        fileLengthText = view.findViewById(R.id.file_length_text_view);
        currentProgressText = view.findViewById(R.id.current_progress_text_view);
        seekBar = view.findViewById(R.id.seekbar);
        // Using the progress color as both the multiply and the add factor tints the bar and its
        // thumb toward that color.
        final LightingColorFilter lightingColorFilter
                = new LightingColorFilter(ContextCompat.getColor(getContext(),
                R.color.media_play_progress),
                ContextCompat.getColor(getContext(),
                R.color.media_play_progress));
        seekBar.getProgressDrawable()
                .setColorFilter(lightingColorFilter);
        seekBar.getThumb().setColorFilter(lightingColorFilter);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act here; setProgress calls from progressUpdater and
                // stopPlayback arrive with fromUser false and fall through to the final return.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                    // The pending update is dropped here and one is reposted at the end, which
                    // keeps a single update chain running.
                    handler.removeCallbacks(progressUpdater);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(minutes);
                    currentProgressText.setText(String.format("%02d:%02d", minutes, seconds));
                }
                else if (mediaPlayer == null && fromUser) {
                    // prepare media but instead of preparing to play, prepare to pause
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(recording.subtitle);
                        // prepare() blocks until the source is ready; this player is moved to the
                        // dragged position but never started here.
                        mediaPlayer.prepare();
                        // The bar's range becomes the duration in milliseconds, so progress values
                        // map directly to seekTo positions.
                        MediaPlayerDialog.this.seekBar.setMax(mediaPlayer.getDuration());
                        mediaPlayer.seekTo(progress);
                        mediaPlayer.setOnCompletionListener(new SeekCompletionListener(MediaPlayerDialog.this));
                    } catch (IOException exc) {
                        // On failure the half-built player is released and cleared, and the return
                        // skips scheduling updates.
                        Logger.error(TAG, "prepare() failed");
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    // The screen stays on while a player exists; stopPlayback clears this flag.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else {
                    return;
                }
                scheduleProgressUpdate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // remove message Handler from updating progress bar
                    handler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mediaPlayer != null) {
                    handler.removeCallbacks(progressUpdater);
                    // Seeks to where the thumb was released, refreshes the label from the player's
                    // reported position, then restarts the one-second updates that were cancelled
                    // when the touch began.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(minutes);
                    currentProgressText.setText(String.format("%02d:%02d", minutes, seconds));
                    scheduleProgressUpdate();
                }
            }
        });

        playButton = view.findViewById(R.id.fab_play);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_play_arrow_black_24dp);
        drawable.setColorFilter(iconColorFilter);
        playButton.setImageDrawable(drawable);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // togglePlayback receives the flag's value from before the flip, so successive
                // clicks alternate between playing and pausing.
                togglePlayback(isPaused);
                isPaused = !isPaused;
            }
        });

        fileNameText.setText(recording.title);
        // Uses the values computed in onCreate; stopPlayback later copies this text into the
        // progress label.
        fileLengthText.setText(String.format("%02d:%02d", durationMinutes, durationSeconds));
        builder.setView(view);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return builder.create();
    }

    /**
     * Runs on handler: copies the player's position into the bar and the mm:ss label, then reposts
     * itself one second later. The chain ends when mediaPlayer is null or its posts are removed.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int mCurrentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(mCurrentPosition);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) -
                        TimeUnit.MINUTES.toSeconds(minutes);
                currentProgressText.setText(String.format("%02d:%02d", minutes, seconds));
                scheduleProgressUpdate();
            }
        }
    };

    public final void scheduleProgressUpdate() {
        // Each call adds one delayed post; calling it twice without removeCallbacks in between
        // would run two update chains side by side.
        handler.postDelayed(progressUpdater, 1000);
    }

    /**
     * The parameter shadows the field: false plays and true pauses.
     */
    public final void togglePlayback(final boolean isPaused) {
        if (!isPaused) {
            // With no player yet, one is built for recording.subtitle, prepared synchronously and
            // sized into the bar, and PreparedPlayerListener is registered to call start() on the
            // owner's player when it reports prepared.
            if (mediaPlayer == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_pause_black_24dp);
                drawable.setColorFilter(iconColorFilter);
                playButton.setImageDrawable(drawable);
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(recording.subtitle);
                    mediaPlayer.prepare();
                    seekBar.setMax(mediaPlayer.getDuration());
                    mediaPlayer.setOnPreparedListener(new PreparedPlayerListener(MediaPlayerDialog.this));
                } catch (IOException exc) {
                    Logger.error(TAG, "prepare() failed");
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }
                // Reaching the end runs PlaybackCompletionListener, which stops playback and
                // dismisses the dialog.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(MediaPlayerDialog.this));
                scheduleProgressUpdate();
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_pause_black_24dp);
                drawable.setColorFilter(iconColorFilter);
                playButton.setImageDrawable(drawable);
                // Removing before reposting keeps a single update chain when playback resumes.
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.start();
                scheduleProgressUpdate();
            }
        } else {
            // With no player there is nothing to pause, so the call changes nothing.
            if (mediaPlayer != null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_play_arrow_black_24dp);
                drawable.setColorFilter(iconColorFilter);
                playButton.setImageDrawable(drawable);
                // Updates stop while playback is paused; the resume path reposts them.
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Requires a non-null mediaPlayer. Shows the play icon, cancels updates, and stops, resets and
     * releases the player before dropping it.
     */
    public final void stopPlayback() {
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                R.drawable.ic_play_arrow_black_24dp);
        drawable.setColorFilter(iconColorFilter);
        playButton.setImageDrawable(drawable);
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        // Setting progress to max shows the bar as finished; progressUpdater can no longer
        // overwrite it because the player is now null.
        seekBar.setProgress(seekBar.getMax());
        // A flag of true, left by a start, becomes false, so the next click builds a new player
        // through togglePlayback.
        isPaused = !isPaused;
        // The elapsed label is set to the full length, which matches the bar at its end.
        currentProgressText.setText(fileLengthText.getText());
        seekBar.setProgress(seekBar.getMax());
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
