/*
 * Runs at most one MediaRecorder at a time, driven by commands from the shared InstanceHolder
 * subject between onCreate and onDestroy. start configures and starts a recorder, then a 100 ms
 * loop on the main handler posts elapsed time and peak amplitude. stop cancels that loop, releases
 * the recorder and posts a stopped event followed by either the saved file or an error. Every
 * event goes to both the DualInstanceHolder and SingleInstanceHolder buses, and a non-null
 * recorder is what marks a recording as running.
 */
package com.zalmevia.nfxutils.media.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

import app.core.instances.DualInstanceHolder;
import app.core.instances.InstanceHolder;
import app.core.instances.SingleInstanceHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import logging.Logger;
import recording.RecordingErrorEvent;
import recording.RecordingEvent;
import recording.RecordingFileSavedEvent;
import recording.RecordingStartedEvent;
import recording.RecordingStatusEvent;
import recording.RecordingStoppedEvent;
import recording.StartRecordingCommand;
import recording.StopRecordingCommand;

/**
 * Audio recorder service. It takes Start/StopRecordingCommands from the InstanceHolder bus,
 * records AAC audio to the given path with MediaRecorder, and posts RecordingEvents (started,
 * status every 100 ms, stopped, file saved, error) to the buses the record dialog and the audio
 * form field listen on. A maxDuration above 0 (ms) stops the recording by itself.
 */
public class RecorderService extends Service {
    public static final String TAG = RecorderService.class.getCanonicalName();

    /**
     * Non-null only between a successful start and the next stop; statusTask and stop use it as
     * the running flag.
     */
    public MediaRecorder recorder;
    public String recordingId;
    public String path;
    /**
     * Taken from elapsedRealtime, so reported durations are unaffected by wall-clock changes.
     */
    public long startedAt;
    public Disposable commands;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself only while a recorder exists, and stop also removes it,
            // so it ends either way.
            if (recorder != null) {
                // getMaxAmplitude gives the peak since its previous call, so each status carries
                // the loudest level of the last interval.
                post(new RecordingStatusEvent(SystemClock.elapsedRealtime() - startedAt, recorder.getMaxAmplitude(), recordingId));
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Observing on the main thread keeps command handling, the status loop and the info
        // listener on one thread, so the fields need no locking.
        commands = InstanceHolder.getInstance().subject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(command -> {
                    if (command instanceof StartRecordingCommand) {
                        start((StartRecordingCommand) command);
                    } else if (command instanceof StopRecordingCommand) {
                        stop(((StopRecordingCommand) command).commandId);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // A running recording is stopped first so its file is finished and its events are posted
        // before the subscription goes away.
        if (recorder != null) {
            stop(recordingId);
        }
        if (commands != null) {
            commands.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void start(StartRecordingCommand command) {
        // A new start ends the current recording first, which posts its stopped and saved or error
        // events under the old id.
        if (recorder != null) {
            stop(recordingId);
        }
        recordingId = command.commandId;
        path = command.path;
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // The call order is the one MediaRecorder requires: source, output format, encoder and
            // its settings, output file, then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Zero or negative values for channels, sample rate and bit rate leave MediaRecorder's
            // defaults.
            if (command.audioChannels > 0) {
                mediaRecorder.setAudioChannels(command.audioChannels);
            }
            if (command.sampleRate > 0) {
                mediaRecorder.setAudioSamplingRate(command.sampleRate);
            }
            if (command.encodingBitRate > 0) {
                mediaRecorder.setAudioEncodingBitRate(command.encodingBitRate);
            }
            if (command.maxDuration > 0) {
                mediaRecorder.setMaxDuration(command.maxDuration);
                // When the limit is hit, stop runs the same teardown and events as a manual stop.
                mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop(recordingId);
                    }
                });
            }
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            // The failed recorder is released and never stored, so recorder stays null and no
            // status loop starts; the error carries the new command's id.
            mediaRecorder.release();
            post(new RecordingErrorEvent(recordingId, e.getLocalizedMessage()));
            return;
        }
        // Assigned only after start succeeded, so a failed start leaves the service idle.
        recorder = mediaRecorder;
        startedAt = SystemClock.elapsedRealtime();
        post(new RecordingStartedEvent(recordingId));
        // The first status arrives 100 ms after recording starts.
        handler.postDelayed(statusTask, 100);
    }

    /** Stops the recording with this id (a null id stops any) and reports the saved file. */
    public void stop(String id) {
        // A stop for another id is ignored, so a late stop cannot end a newer recording; example:
        // while B records, stop("A") returns at once.
        if (recorder == null || (id != null && !id.equals(recordingId))) {
            return;
        }
        handler.removeCallbacks(statusTask);
        // Measured before stopping, so the time spent in stop and release is not counted.
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        MediaRecorder mediaRecorder = recorder;
        // Cleared before stopping, so the status task and any later stop see no recording even if
        // stop throws.
        recorder = null;
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            Logger.error(TAG, e.toString());
            saved = false;
        } finally {
            // Runs whether or not stop succeeded, so the recorder is freed in both cases.
            mediaRecorder.release();
        }
        post(new RecordingStoppedEvent(recordingId));
        if (saved) {
            File file = new File(path);
            // The path is split into parent directory and file name; getParent is null when the
            // path has no directory part.
            post(new RecordingFileSavedEvent(elapsed, recordingId, file.getParent(), file.getName()));
        } else {
            post(new RecordingErrorEvent(recordingId, "Recording too short"));
        }
    }

    private void post(RecordingEvent event) {
        // Creates the dual holder on first use if nothing else has.
        if (DualInstanceHolder.instance == null) {
            DualInstanceHolder.instance = new DualInstanceHolder();
        }
        DualInstanceHolder.instance.post(event);
        SingleInstanceHolder.getInstance().post(event);
    }
}
