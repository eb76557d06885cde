/*
 * Builds an audio-recording form field with a label, a record button and a play button. A tap on
 * record creates a fresh audio file and opens RecordDialogFragment with the user's maximum audio
 * length, the file path and recorderId. Recorder events come from a shared subject and are
 * filtered by recorderId. They close that dialog, and a saved-file event fills the `recording`
 * metadata and enables playback. getValue turns the recorded file into Base64 and restoreValue
 * writes Base64 back into a new file. setPlaceholder and setDefault switch the buttons on or off
 * as the microphone permission changes, and onDestroy must run to drop the event subscription.
 */
package app.form;

import com.zalmevia.socrates.R;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.ui2.DialogHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import base.AppActivity;
import app.core.instances.SingleInstanceHolder;
import androidx.core.content.ContextCompat;
import app.db.RealmUtil;
import app.dialog2.MediaPlayerDialog;
import app.dialog2.RecordDialogFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import app.helpers.AudioPermissionListener;
import app.helpers.PermissionUtil;
import app.helpers.SnackbarHelper;
import logging.Logger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.model3.ShareMetadata;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import androidx.core.app.ActivityCompat;
import recording.RecordingErrorEvent;
import recording.RecordingEvent;
import recording.RecordingFileSavedEvent;
import recording.RecordingStartedEvent;
import recording.RecordingStatusEvent;
import recording.RecordingStoppedEvent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.Subject;
import util.LogUtils;
import app.util.NetworkUtils;

public final class AudioRecordField extends FormField {

  public static final String TAG = LogUtils.buildTag(AudioRecordField.class, new StringBuilder("Socrates::"));
  public ConstraintLayout container;
  public FloatingActionButton recordButton;
  public FloatingActionButton playButton;
  /**
   * File the next recording is written to, or the file a restored value was decoded into; clear
   * deletes it.
   */
  public Uri audioUri;
  /**
   * Compared with each event's eventId so that this field reacts only to its own recorder's
   * events.
   */
  public String recorderId;
  public Context context;
  public AppActivity activity;
  public boolean recordAudioGranted;
  /**
   * Set once a permission prompt has been shown, so a later refusal with no rationale leads to the
   * settings snackbar instead of another prompt.
   */
  public boolean audioPermissionRequested;
  /**
   * Null until a recording is saved or a value restored; subtitle holds the file path that
   * getValue reads and title holds the file name.
   */
  public ShareMetadata recording;
  public TextView label2;
  /** Holds the recording-event subscription until the form is destroyed. */
  public final CompositeDisposable disposables = new CompositeDisposable();

  @SuppressWarnings("unchecked")
  public AudioRecordField(final Context context, String variableName, String labelText, String requestId) {
    super(context, variableName, labelText, false);
    recorderId = requestId;
    this.context = context;
    // The context must be an AppActivity, otherwise this cast throws ClassCastException and the
    // field is never built.
    activity = (AppActivity) context;
    Resources resources = context.getResources();
    label2 = new TextView(context);
    label2.setText(label);
    label2.setLayoutParams(FormActivity.LAYOUT_PARAMS);
    label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_medium));
    label2.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.field_line_spacing));
    label2.setTextColor(ContextCompat.getColor(context, R.color.field_label));
    Typeface robotoMedium = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.roboto_medium));
    label2.setTypeface(robotoMedium);
    label2.setPaintFlags(label2.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    container = (ConstraintLayout) inflater.inflate(R.layout.audio_record_item, null);

    recordButton = container.findViewById(R.id.rec_button);
    recordButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.red)));
    recordButton.setEnabled(true);
    recordButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (PermissionUtil.checkRecordAudioPermission(activity)) {
          if (PermissionUtil.checkRecordAudioPermission(activity)) {
            try {
              // Playback is turned off and the old metadata dropped before the new file exists, so
              // the previous take can't be played and getValue returns "" until a saved-file event
              // arrives.
              playButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.grey_800)));
              playButton.setEnabled(false);
              recording = null;
              audioUri = Uri.fromFile(FileProvider2.createFile(context, MediaType.AUDIO));
              if (audioUri == null) {
                DialogHelper.showAlertWithButton(activity, 303, activity.getResources().getString(R.string.title_recorder_error), activity.getResources().getString(R.string.exception_image_captured_authority), activity.getResources().getString(R.string.dismiss));
              } else {
                RealmUtil realmInstance = RealmUtil.getInstance();
                // The dialog is limited to the maximum audio length from the user profile and
                // records into audioUri's path under this field's recorderId.
                androidx.fragment.app.DialogFragment rf = RecordDialogFragment.newInstanceWithMaxDuration(realmInstance.getUserProfile(activity).getMaxAudioLen(), audioUri.getPath(), recorderId);
                FragmentManager ft = activity.getSupportFragmentManager();
                // The "fragment_recorder" tag is the one the event handler looks up to dismiss
                // this dialog.
                rf.show(ft, "fragment_recorder");
              }
            } catch (Exception ex) {
              Logger.error(TAG, ex.getLocalizedMessage());
            }
          }
        }
      }
    });

    playButton = container.findViewById(R.id.play_button);
    playButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.grey_800)));
    playButton.setEnabled(false);
    playButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        try {
          // The play button is enabled only after a saved-file event has set `recording`, so this
          // is normally non-null when the player opens.
          ShareMetadata sharedRecord = recording;
          MediaPlayerDialog df = new MediaPlayerDialog();
          Bundle args = new Bundle();
          args.putParcelable("recording_item", sharedRecord);
          df.setArguments(args);
          FragmentManager ft = activity.getSupportFragmentManager();
          df.show(ft, "fragment_player");
        } catch (Exception ex) {
          Logger.error(TAG, ex.getLocalizedMessage());
        }
      }
    });

    fieldContainer.addView(label2);
    fieldContainer.addView(container);

    // Subscription work runs on the computation scheduler and delivery happens on the main thread,
    // so the view and dialog calls in accept are made on the UI thread.
    Observable events = ((Subject) SingleInstanceHolder.getInstance().subject)
        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    // RxJava's built-in placeholders stand in for the error, completion and subscription
    // callbacks, so only onNext has code of its own.
    LambdaObserver observer = new LambdaObserver<>(new Consumer() {

          @Override
          public void accept(Object object) {
            RecordingEvent event = (RecordingEvent) NetworkUtils.safeCast(RecordingEvent.class, object);
            if (event != null) {
              // The event is handled only when safeCast yields a non-null RecordingEvent whose
              // eventId matches recorderId, so fields sharing the subject ignore each other's
              // events.
              if (!event.eventId.equals(recorderId)) {
                return;
              }
              if (object instanceof RecordingStartedEvent) {
                Logger.debug(TAG, "recorder started");
              } else if (object instanceof RecordingStoppedEvent) {
                Logger.debug(TAG, "recorder stopped");
                // Stop and error events both close the recorder dialog if it is still attached
                // under its tag.
                RecordDialogFragment prev = (RecordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_recorder");
                if (prev != null) {
                  prev.dismiss();
                }
              } else if (object instanceof RecordingErrorEvent) {
                Logger.debug(TAG, "recorder error");
                RecordDialogFragment prev = (RecordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_recorder");
                if (prev != null) {
                  prev.dismiss();
                }
                DialogHelper.showAlert(activity, activity.getResources().getString(R.string.title_recorder_error), "");
              } else if (object instanceof RecordingFileSavedEvent) {
                Logger.debug(TAG, "recorded file");
                RecordingFileSavedEvent e = (RecordingFileSavedEvent) NetworkUtils.cast(RecordingFileSavedEvent.class, object);

                // Maps the saved file into metadata: subtitle is the path, title the file name,
                // and rank the elapsed time in milliseconds narrowed to int.
                recording = new ShareMetadata();
                recording.count = 0;
                recording.subtitle = e.path;
                recording.title = e.file;
                recording.rank = (int) e.elapsedMillis;
                recording.timestamp = System.currentTimeMillis();

                playButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.primary)));
                playButton.setEnabled(true);
              } else if (object instanceof RecordingStatusEvent) {
                RecordingStatusEvent status = (RecordingStatusEvent) NetworkUtils.cast(RecordingStatusEvent.class, object);
                Logger.info(TAG, status.toString());
              }
            }
          }

        }, io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION, io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer());
    events.subscribe(observer);
    // Keeping the observer in `disposables` lets onDestroy's clear() dispose it.
    disposables.add(observer);

    contentLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Below API 23 this tap does nothing, because runtime permission checks start at that
        // level.
        if (Build.VERSION.SDK_INT >= 23) {
          boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
          if (!granted) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
            // When no rationale is to be shown after an earlier request, the user is sent to the
            // system settings by a snackbar instead of being asked here.
            if (!showRationale && audioPermissionRequested) {
              SnackbarHelper.getInstance().showSnackbar(view, "Go to Settings > Permissions to enable Microphone permissions for this widget");
            } else {
              audioPermissionRequested = true;
              final AppActivity h = activity;
              int writePermission = ContextCompat.checkSelfPermission(h, Manifest.permission.RECORD_AUDIO);
              if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 903 and AudioPermissionListener handle the user's answer to this
                // explanation dialog.
                DialogHelper.showOptionsDialog(h,
                    903, h.getString(R.string.permission_deny_recorder),
                    h.getString(R.string.permission_deny_recorder_msg), null,
                    h.getString(R.string.explore_ok), h.getString(R.string.cancel),
                    new AudioPermissionListener(h), true);
              }
            }
          } else {
            // Permission is already granted, so the field switches straight to its
            // recording-enabled state.
            setPlaceholder(Manifest.permission.RECORD_AUDIO);
          }
        }
      }
    });
  }

  /**
   * Playback is always reset to grey and disabled. With true, record turns red and enabled and the
   * permission prompt area is hidden; with false, record turns grey and disabled and the prompt
   * area shows.
   */
  public void updateButtons(boolean recordingEnabled) {
    playButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.grey_800)));
    playButton.setEnabled(false);
    recordButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, recordingEnabled ? R.color.red : R.color.grey_800)));
    recordButton.setEnabled(recordingEnabled);
    contentLayout.setVisibility(recordingEnabled ? View.GONE : View.VISIBLE);
  }

  @Override
  public void setDefault(String permissionName) {
    // Only RECORD_AUDIO clears the flag; any other name still disables the buttons if the flag was
    // already false.
    if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {
      recordAudioGranted = false;
    }
    if (!recordAudioGranted) {
      updateButtons(false);
    }
  }

  @Override
  public void setPlaceholder(String permissionName) {
    // Mirrors setDefault: only RECORD_AUDIO sets the flag, and the buttons are enabled whenever
    // the flag is true.
    if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {
      recordAudioGranted = true;
    }
    if (recordAudioGranted) {
      updateButtons(true);
    }
  }

  @Override()
  public ArrayList<String> getValueList() {
    ArrayList<String> result = new ArrayList<String>();
    // The list is new and empty, so this check always passes and the result is exactly one entry,
    // RECORD_AUDIO.
    if (!result.contains(Manifest.permission.RECORD_AUDIO)) {
      result.add(Manifest.permission.RECORD_AUDIO);
    }
    return result;
  }

  @Override
  public ArrayList<Intent> getIntents() {
    return new ArrayList<>();
  }

  @Override()
  public void restoreValue(String value) {
    // A null or empty value leaves the current file and metadata untouched. The play button isn't
    // enabled here, and rank stays unset because the duration isn't stored in the value.
    if (value != null && value.length() > 0) {
      byte[] data = Base64.decode(value, Base64.DEFAULT);
      try {
        File file = FileProvider2.createFile(context, MediaType.AUDIO);
        // try-with-resources closes the stream even when the write fails; any failure is logged
        // and leaves `recording` unchanged.
        try (FileOutputStream fout = new FileOutputStream(file)) {
          fout.write(data);
        }
        audioUri = Uri.fromFile(file);
        recording = new ShareMetadata();
        recording.count = 0;
        recording.subtitle = file.getPath();
        recording.title = file.getName();
        recording.timestamp = System.currentTimeMillis();
      } catch (Exception ex) {
        Logger.error(TAG, ex.toString());
      }
    }
  }

  @Override
  public void onDestroy() {
    // Disposes the event subscription, so events stop reaching this field's views after the form
    // is destroyed.
    disposables.clear();
  }

  @Override
  public String getValue() {
    String result = "";
    try {
      if (recording != null) {
        File file = new File(recording.subtitle);
        try (FileInputStream fin = new FileInputStream(file)) {
          // For lengths past int range, intValue wraps. For example, 3,000,000,000 bytes becomes
          // -1,294,967,296, the comparison below fails and "" is returned instead of allocating a
          // bad array.
          int length = Long.valueOf(file.length()).intValue();
          if (file.length() <= length) {
            byte[] data = new byte[length];
            fin.read(data);
            result = Base64.encodeToString(data, Base64.DEFAULT);
          }
        }
      }
    }
    catch (Exception ex) {
      Logger.error(TAG, ex.toString());
    }
    return result;
  }

  @Override
  public void clear() {
    // audioUri is cleared only if the delete succeeds, and `recording` is left as it is.
    if (audioUri != null) {
      File file = new File(audioUri.getPath());
      if (file.delete()) {
        audioUri = null;
      } else {
        Logger.error(TAG, "Unable to delete " + audioUri.getPath());
      }
    }
  }
}
