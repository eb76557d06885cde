/*
 * A form screen that loads a Feedback record from Realm, lets the user answer its questions and
 * sends the answers when an action button is pressed. onCreate finds the feedback either by id or
 * through a calendar event's feedback id, and keeps any check-in JSON from the intent.
 * onActionClick collects the answers, may ask for confirmation depending on the network type, and
 * then sendFeedback builds the request and hands the reply to FeedbackSendCallback. The submitting
 * flag blocks a second submission while one is running. resultOk, set by the callback, makes
 * dismissing the result dialog close the screen with RESULT_OK.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.helpers.AppUtils;
import app.ui.BaseActionView;
import app.form.FormActivity;
import app.form.AudioRecordField;
import app.db.RealmUtil;
import app.dialog2.AlertDialogFragment;
import app.helpers.FileUtils;
import app.text.TypeUtils;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Action;
import com.zalmevia.socrates.realm.models.CalendarEvent;
import com.zalmevia.socrates.realm.models.Feedback;

import io.realm.Realm;

import java.util.Locale;

import logging.Logger;
import util.LogUtils;
import app.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFormActivity extends FormActivity
        implements DialogInterface.OnDismissListener, BaseActionView.OnActionClickListener {

    public static final String LOG_TAG3 = LogUtils.buildTag(FeedbackFormActivity.class, new StringBuilder("Socrates::"));
    /**
     * The Feedback record being answered. sendFeedback reads its content id, so it has to be found
     * in onCreate before any action is clicked.
     */
    public Feedback feedback;
    /**
     * The Realm opened in onCreate and used for every lookup of feedback and calendar events.
     */
    public Realm realm3;
    /**
     * Set only when the intent names a calendar event that exists; its id is then added to the
     * request body.
     */
    public CalendarEvent calendarEvent;
    /**
     * Raw check-in JSON from the intent. Its photo and audio entries hold file paths, which
     * sendFeedback replaces with base64 payloads.
     */
    public String checkinData;
    /**
     * Set by the send callbacks when the server accepted or queued the submission; onDismiss reads
     * it to decide whether to finish.
     */
    public boolean resultOk = false;
    /**
     * True from an accepted action click until the request ends or is abandoned, so repeated taps
     * send only once.
     */
    public boolean submitting = false;

    public TextView titleView;
    public ImageView headerImage;
    public Toolbar toolbar;
    public TextView descriptionView;
    public TextView hintView;
    public Button submitButton;
    public LinearLayout contentLayout;
    public ViewGroup footerContainer;
    public LinearLayout fieldsLayout;
    public TextView statusView;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Realm setup instance
        realm3 = RealmUtil.getInstance().openRealm(this);
        Intent intent = getIntent();
        // Without an intent nothing is loaded, and feedback stays null.
        if (intent != null) {
            if (intent.hasExtra("com.zalmevia.socrates.feedback_id")) {
                String feedbackId = intent.getStringExtra("com.zalmevia.socrates.feedback_id");
                feedback = RealmUtil.getInstance().findFeedback(realm3, feedbackId);
                if (feedback != null) {
                    parseAnswers(feedback.getForm());
                }
            }

            // This extra is checked after the feedback id. When both are present and the event is
            // found, the event's feedback replaces the one loaded by id, even if that lookup
            // returns null.
            if (intent.hasExtra("com.zalmevia.socrates.calendar_event_id")) {
                String eventId = intent.getStringExtra("com.zalmevia.socrates.calendar_event_id");
                calendarEvent = RealmUtil.getInstance().findCalendarEvent(this, realm3, eventId);

                if (calendarEvent != null) {
                    String feedbackId = calendarEvent.getFeedbackId();

                    feedback = RealmUtil.getInstance().findFeedback(realm3, feedbackId);
                    if (feedback != null) {
                        parseAnswers(feedback.getForm());
                    }
                }
            }

            if (intent.hasExtra("com.zalmevia.socrates.checkin_data")) {
                checkinData = intent.getStringExtra("com.zalmevia.socrates.checkin_data");
            }
        }

        // Send view event
        AppUtils.logScreenView(this);
    }



    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.onActivityStart(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.onActivityStop(this);
    }



    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only a successful or queued send closes the screen. After an error the dialog just goes
        // away and the form stays open for another try.
        if (resultOk) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 109 is handled here; any other code goes to the superclass alone.
        if (requestCode == 109) {
            // Forward the record audio permission result to the audio fields of the form
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i) instanceof AudioRecordField) {
                    // Every audio field gets the same outcome, taken from the first entry of
                    // grantResults. An empty array counts as not granted and takes the setDefault
                    // branch.
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        ((AudioRecordField) questions.get(i)).setPlaceholder("android.permission.RECORD_AUDIO");
                    } else {
                        ((AudioRecordField) questions.get(i)).setDefault("android.permission.RECORD_AUDIO");
                    }
                }
            }
        }
    }

    @Override
    public final void onActionClick(final Action action, final int rating) {
        // Taps that arrive while a submission is running are dropped silently.
        if (!submitting) {
            submitting = true;

            Logger.debug(LOG_TAG3, String.format(Locale.UK,
                    "Action %s %s feedback %d", action.getId(),
                    action.getLabel(), rating));

            // A null result from collectAnswers aborts the submission, and the flag is cleared in
            // the else branch below.
            final JSONObject answers = collectAnswers();

            // Send feedback answers to server
            if (answers != null) {
                AppUtils.logEvent(this, "Feedback - " + action.getLabel());

                // When the network type is 2, the user is asked first. Confirming sends;
                // cancelling or the neutral option clears submitting so the user can tap again.
                if (NetworkUtils.getNetworkType(this) == 2) {
                    DialogHelper.showOptionsDialog(this,
                            301,
                            getString(R.string.not_on_wifi),
                            getString(R.string.not_on_wifi_data_warning),
                            null,
                            getString(R.string.send_anyway),
                            getString(R.string.no),
                            new AlertDialogFragment.DialogListener() {
                                public void onCancel() {
                                    submitting = false;
                                }

                                public void onConfirm(int id, String s) {
                                    sendFeedback(action, rating, answers);
                                }
                                public void onNeutral(String result) {
                                    submitting = false;
                                }
                            },
                            false);
                } else {
                    sendFeedback(action, rating, answers);
                }
            } else {
                submitting = false;
            }
        }
    }


    /**
     * Shows a progress dialog, builds the JSON body and calls doAction with the action id and a
     * UTC timestamp. FeedbackSendCallback later closes the dialog and clears submitting.
     */
    public final void sendFeedback(Action action, int rating, final JSONObject answers) {
        DialogHelper.showProgressDialog(this,
                getResources().getString(R.string.submitting));
        final JSONObject data = new JSONObject();
        try {
            long timestamp = TypeUtils.getUtcTimestamp();

            data.put("feedback_id", rating);
            data.put("feedback_content_id", feedback.getFeedbackContentId());
            data.put("answers", answers);
            data.put("location", "");

            // The check-in JSON is parsed again, and its photo and audio path strings are swapped
            // for objects holding a content type and the base64 file contents; other keys pass
            // through unchanged. For example, {"photo":"/a.png"} becomes
            // {"photo":{"content_type":"image/png","data":"..."}}.
            if (checkinData != null) {
                JSONObject jsonObject = new JSONObject(checkinData);
                String photoPath = null;
                String audioPath = null;
                if (jsonObject.has("photo")) {
                    photoPath = jsonObject.getString("photo");
                }

                if (photoPath != null) {
                    JSONObject photo = new JSONObject();
                    photo.put("content_type", "image/png");
                    photo.put("data", AppUtils.base64FileContents(photoPath));
                    jsonObject.put("photo", photo);
                }

                if (jsonObject.has("audio")) {
                    audioPath = jsonObject.getString("audio");
                }

                if (audioPath != null) {
                    JSONObject audio = new JSONObject();
                    audio.put("content_type", "audio/mpeg");
                    audio.put("data", AppUtils.base64FileContents(audioPath));
                    jsonObject.put("audio", audio);
                }

                data.put("checkin", jsonObject);
            }

            if (calendarEvent != null) {
                data.put("calendar_event_id", calendarEvent.getId());
            }
            ApiClient.getInstance(this)
                    .doAction(action.getId(), timestamp, data.toString(), true, new FeedbackSendCallback(this));
        } catch (JSONException e) {
            // A JSON failure logs, closes the progress dialog and clears the flag; nothing is sent.
            Logger.error(LOG_TAG3, e.toString());
            DialogHelper.dismissProgressDialog(this);
            submitting = false;
        }

    }

    /**
     * Gets a question's view ready to go into fieldsLayout: taken out of any earlier layout (a
     * rebuilt form reuses the fields) and given the form's full-width layout parameters.
     */
    public final void prepareField(app.form.FormField field) {
        // Android refuses to add a view that still has a parent, so the view is detached first.
        if (field.rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) field.rootLayout.getParent()).removeView(field.rootLayout);
        }
        field.rootLayout.setLayoutParams(FormActivity.LAYOUT_PARAMS);
    }
}
