/*
 * RxJava consumer for the check-in screen's recording events. Start, stop and status events are
 * only logged. An error closes the recorder dialog, marks the check-in as not done and shows a
 * failure alert. A saved file is wrapped in a ShareMetadata record stored on the activity, and
 * then the save button is enabled. Each incoming value must be a RecordingEvent; other subtypes
 * fall through every branch and are ignored.
 */
package app.callbacks;

import android.content.res.ColorStateList;

import app.dialog2.RecordDialogFragment;
import app.model3.ShareMetadata;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.CheckinActivity;
import com.zalmevia.socrates.R;
import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.functions.Consumer;
import logging.Logger;
import app.util.NetworkUtils;
import recording.RecordingErrorEvent;
import recording.RecordingEvent;
import recording.RecordingFileSavedEvent;
import recording.RecordingStartedEvent;
import recording.RecordingStatusEvent;
import recording.RecordingStoppedEvent;

public class RecorderEventHandler
        implements Consumer
{
    private final CheckinActivity recorderActivity;

    public RecorderEventHandler(CheckinActivity activity)
    {
        recorderActivity = activity;
    }

    @Override
    public void accept(Object data)
    {
        RecordingEvent event = (RecordingEvent) data;

        if(event instanceof RecordingStartedEvent)
        {
            Logger.debug(CheckinActivity.TAG, "recorder started");
        }
        else if(event instanceof RecordingStoppedEvent)
        {
            Logger.debug(CheckinActivity.TAG, "recorder stopped");
        }
        else if(event instanceof RecordingErrorEvent)
        {
            Logger.debug(CheckinActivity.TAG, "recorder error");

            // The recorder dialog is found by its fragment tag; if it is not attached, only the
            // flag and alert below apply.
            RecordDialogFragment fragment =
                    (RecordDialogFragment) recorderActivity.
                            getSupportFragmentManager().findFragmentByTag("fragment_recorder");
            if(fragment != null)
            {
                fragment.dismiss();
            }

            recorderActivity.checkedIn = false;
            android.content.res.Resources resources =
                    recorderActivity.getResources();
            // The alert has a title and an empty message.
            DialogHelper.showAlert(recorderActivity,
                    resources.getString(R.string.recording_failed),
                    "");
        }
        else if(event instanceof RecordingFileSavedEvent)
        {
            Logger.debug(CheckinActivity.TAG, "recorded file");

            RecordingFileSavedEvent savedEvent =
                    (RecordingFileSavedEvent)
                            NetworkUtils.cast(RecordingFileSavedEvent.class,
                                    event);

            // The metadata fields hold recording data here: the path goes in subtitle, the file in
            // title and the elapsed time in rank.
            ShareMetadata metadata = new ShareMetadata();
            metadata.count = 0;
            metadata.subtitle = savedEvent.path;
            metadata.title = savedEvent.file;
            // The int cast keeps values up to Integer.MAX_VALUE exactly, so 65000 ms becomes rank
            // 65000.
            metadata.rank = (int) savedEvent.elapsedMillis;
            metadata.timestamp = System.currentTimeMillis();

            recorderActivity.audioRecorder = metadata;

            // Enable the save FAB
            recorderActivity.secondaryFab.setBackgroundTintList(
                    ColorStateList.valueOf(ContextCompat.getColor(recorderActivity, R.color.colorPrimary)));
            // Tint and enabled state change together, so the button looks active once a file is
            // saved.
            recorderActivity.secondaryFab.setEnabled(true);
        }
        else if(event instanceof RecordingStatusEvent)
        {
            RecordingStatusEvent eventStatus =
                    (RecordingStatusEvent)
                            NetworkUtils.cast(RecordingStatusEvent.class,
                                    event);

            Logger.info(CheckinActivity.TAG, eventStatus.toString());
        }
    }
}
