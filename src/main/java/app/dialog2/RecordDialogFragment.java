/*
 * Runs an audio-recording dialog that sends start and stop commands for one file path and
 * recording id over a shared subject. onCreate reads the factory arguments into fields and
 * subscribes to the DualInstanceHolder subject. A RecorderEvent with status 2, or a tap on the
 * button while idle, sets recording and calls setRecording(true). That publishes a
 * StartRecordingCommand on the InstanceHolder subject, shows the stop icon, runs the chronometer
 * and animates trailing dots. onPause sends the matching stop, RecorderService runs between
 * onStart and onStop, and onDestroy ends the subscription.
 */
package app.dialog2;

import com.zalmevia.socrates.R;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmevia.nfxutils.media.services.RecorderService;
import recording.StartRecordingCommand;
import recording.StopRecordingCommand;
import androidx.core.content.ContextCompat;
import events.RecorderEvent;
import app.fonts.FontManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.Subject;
import app.core.instances.DualInstanceHolder;
import app.core.instances.InstanceHolder;

public class RecordDialogFragment extends DialogFragment {

    /**
     * Holds the status-stream subscription made in onCreate; onDestroy disposes it so the consumer
     * stops calling setRecording on this fragment.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public String filePath;
    public String recordingId;

    public String promptText;
    public String instructions;
    public String progressText;

    public String font;

    public PorterDuffColorFilter iconColorFilter;
    /**
     * Cycles through 0, 1 and 2 so each chronometer tick shows one, two or three trailing dots
     * after progressText.
     */
    public int tickCount = 0;

    /**
     * Callers set this before calling setRecording, so a second status event or button tap cannot
     * publish another start; onPause reads it to decide whether a stop is due.
     */
    public boolean recording = false;

    public TextView statusText;
    public TextView instructionText;

    public FloatingActionButton recordButton = null;
    public Chronometer timer = null;
    /**
     * Zero (also the value when the argument is absent) makes setRecording send a
     * StartRecordingCommand without a duration.
     */
    public int maxDuration = 0;

    /**
     * Leaves prompt, instructions, progress text and font unset, so onCreateDialog falls back to
     * string resources and applies no font.
     */
    public static RecordDialogFragment newInstanceWithMaxDuration(int maxDurationMillis, String filePath, String recordingId)
    {
        RecordDialogFragment dialogFragment = new RecordDialogFragment();
        Bundle args = new Bundle();
        args.putString("filepath", filePath);
        args.putString("recording_id", recordingId);
        args.putInt("max_duration", maxDurationMillis);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public RecordDialogFragment()
    {
    }

    /**
     * Fixes the font to "ubuntu_b" and max_duration to 10_000, the same key
     * newInstanceWithMaxDuration fills from maxDurationMillis.
     */
    public static RecordDialogFragment newInstance(String filePath, String recordingId, String promptText, String instructions, String progressText)
    {
        RecordDialogFragment dialogFragment = new RecordDialogFragment();

        Bundle args = new Bundle();
        args.putString("filepath", filePath);
        dialogFragment.setArguments(args);

        args = new Bundle();
        args.putString("filepath", filePath);
        args.putString("recording_id", recordingId);
        args.putString("prompt_text", promptText);
        args.putString("instructions", instructions);
        args.putString("progress_text", progressText);
        args.putString("font", "ubuntu_b");
        args.putInt("max_duration", 10_000);
        // This last setArguments call decides the bundle that onCreate reads.
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Keys absent from the bundle come back as null strings and 0 for max_duration;
        // onCreateDialog supplies defaults for the texts.
        filePath = args.getString("filepath");
        recordingId = args.getString("recording_id");
        promptText = args.getString("prompt_text");
        instructions = args.getString("instructions");
        progressText = args.getString("progress_text");
        font = args.getString("font");

        maxDuration = args.getInt("max_duration");

        final CompositeDisposable dsp = disposables;

        // create the shared holder on first use
        if (DualInstanceHolder.instance == null) {
            DualInstanceHolder.instance = new DualInstanceHolder();
        }
        // Events are observed on the main thread because the consumer may call setRecording, which
        // touches views.
        Observable statusStream = ((Observable) DualInstanceHolder.instance.subject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // start recording once the recorder reports status 2; other events on the bus (the
        // recording events) are not for this consumer
        Consumer statusConsumer = event -> {
            // Example: a status-2 event arriving after a button tap already set recording is
            // ignored, so only one StartRecordingCommand goes out.
            if (event instanceof RecorderEvent && ((RecorderEvent) event).status == 2) {
                if (!recording) {
                    recording = true;
                    setRecording(true);
                }
            }
        };
        dsp.add(statusStream.subscribe(statusConsumer));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog d = super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the view is handed to the AlertDialog builder below.
        View view = inflater.inflate(R.layout.media_recorder, null);

        timer = (Chronometer) view.findViewById(R.id.chronometer);
        statusText = (TextView) view.findViewById(R.id.recording_status_text);
        instructionText = (TextView) view.findViewById(R.id.recording_instruction_text);
        recordButton = (FloatingActionButton) view.findViewById(R.id.btnRecord);

        timer.setPaintFlags(timer.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        // Newly built with newInstanceWithMaxDuration, font is null, so the layout's own typeface
        // stays.
        if (!TextUtils.isEmpty(font))
        {
            FontManager.getInstance().applyFont(timer, font);
            FontManager.getInstance().applyFont(statusText, font);
        }

        // default prompt if not set
        if( promptText == null || promptText.isEmpty() )
        {
            promptText = getString( R.string.record_prompt );
        }
        statusText.setText( promptText );
        // Without instructions the instruction view keeps the visibility set in the layout.
        if( instructions != null && !instructions.isEmpty() )
        {
            instructionText.setText( instructions );
            instructionText.setVisibility( View.VISIBLE );
        }

        // default recording text with trailing dots
        if( progressText == null || progressText.isEmpty() )
        {
            // Kept in the field because setRecording builds every dotted status line from it.
            progressText = getString( R.string.record_in_progress );
        }

        Drawable icon = ContextCompat.getDrawable( getContext(), R.drawable.ic_mic_black_24dp );
        iconColorFilter = new PorterDuffColorFilter( ContextCompat.getColor( getContext(), R.color.button_icon_color ), PorterDuff.Mode.SRC_ATOP );
        icon.setColorFilter(iconColorFilter);
        recordButton.setImageDrawable( icon );
        // The first tap starts recording; a tap while recording dismisses the dialog, and the stop
        // command is then sent by onPause as the fragment is removed.
        recordButton.setOnClickListener(v -> {
            if( recording )
            {
                getDialog().dismiss();
            }
            else if( !recording )
            {
                recording = true;
                setRecording( true );
            }
        });

        builder.setView(view);

        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return builder.create();
    }

    /**
     * true publishes a start command and switches the UI to recording; false resets the UI and
     * publishes a StopRecordingCommand. The caller must already have set the recording field.
     */
    public final void setRecording( boolean rec )
    {
        iconColorFilter = new PorterDuffColorFilter( ContextCompat.getColor( getContext(), R.color.button_icon_color ), PorterDuff.Mode.SRC_ATOP );

        // timer
        if( rec )
        {
            // A nonzero maxDuration is forwarded so the command carries the limit; otherwise the
            // command is built without one.
            if( maxDuration != 0 )
            {
                ((Subject) InstanceHolder.getInstance().subject).onNext(
                        new StartRecordingCommand(recordingId, filePath, maxDuration)
                );
            }
            else
            {
                ((Subject) InstanceHolder.getInstance().subject).onNext(
                        new StartRecordingCommand(recordingId, filePath)
                );
            }

            Drawable icon = ContextCompat.getDrawable( getContext(), R.drawable.ic_stop_black_24dp );
            icon.setColorFilter(iconColorFilter);
            recordButton.setImageDrawable( icon );

            // Resetting the base makes the chronometer count from zero for this recording.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();

            timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer c) {
                    // Trace with progressText "Recording": setRecording shows "Recording." and
                    // makes tickCount 1; ticks then show "Recording..", then "Recording..."
                    // (tickCount -1, raised to 0), then "Recording." again.
                    if (tickCount == 0) {
                        statusText.setText(String.format("%s.", progressText));
                    } else if (tickCount == 1) {
                        statusText.setText(String.format("%s..", progressText));
                    } else if (tickCount == 2) {
                        statusText.setText(String.format("%s...", progressText));
                        tickCount = -1;
                    }
                    tickCount++;
                }
            });

            //keep screen on while recording
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // default recording text with one dot
            statusText.setText(String.format("%s.", progressText));
            tickCount++;
        }
        else
        {
            // replace mic icon
            Drawable icon = ContextCompat.getDrawable( getContext(), R.drawable.ic_mic_black_24dp );
            icon.setColorFilter(iconColorFilter);
            recordButton.setImageDrawable( icon );

            // Stopping and resetting the base leaves the chronometer showing zero for the next
            // recording.
            timer.stop();
            timer.setBase(SystemClock.elapsedRealtime());

            // restore the prompt
            statusText.setText(promptText);

            // stop keeping screen on
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            ((Subject) InstanceHolder.getInstance().subject).onNext(
                    new StopRecordingCommand(recordingId)
            );
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The window background is made transparent so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AlertDialog dialog = (AlertDialog) getDialog();

        // The three standard dialog buttons are disabled; the record button from the layout
        // controls the dialog.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);

        // The service is started here and stopped in onStop, so it follows the fragment's started
        // state.
        requireActivity().startService(new Intent(getContext(), RecorderService.class));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends an active recording: the stop command is sent, the screen-on
        // flag cleared and the prompt restored.
        if( recording )
        {
            recording = false;
            setRecording( false );
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        requireActivity().stopService(new Intent(getContext(), RecorderService.class));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing ends the status subscription, so no event reaches a destroyed fragment.
        disposables.dispose();
        disposables.clear();
    }
}
