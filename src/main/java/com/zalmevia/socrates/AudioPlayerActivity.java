/*
 * Hosts the audio player fragment for one document and, when the launching intent carries action
 * data, offers a follow-up action dialog. onCreate reads the intent extras, creates or reattaches
 * the player fragment, and parses the action JSON into the dialog title, text, threshold and
 * Action. The dialog is shown either on back press once enough of the track has played or when the
 * player reports it was closed. Confirming the dialog sends the action to the server through
 * ApiClient. The fragment reports playback positions back through savePosition, which stores them
 * asynchronously in Realm.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.zalmevia.socrates.realm.models.Action;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import app.audio.player.MusicPlayerFragment;
import app.callbacks.DocItemUpdateTransaction;
import app.callbacks.ResumePositionErrorCallback;
import app.callbacks.ResumePositionSuccessCallback;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.ui2.DialogHelper;

import com.zalmevia.socrates.api.ApiClient;

import app.util.NetworkUtils;
import logging.Logger;
import util.LogUtils;
import app.text.TypeUtils;
import app.db.RealmUtil;

public class AudioPlayerActivity extends HomeActivity implements
        MusicPlayerFragment.PlayerHost, MessageDialogFragment.MessageDialogListener{

    /**
     * Log tag, prefixed with "Socrates::", shared by every log call in this activity and its
     * callbacks.
     */
    public static final String TAG = LogUtils.tag(AudioPlayerActivity.class, new StringBuilder("Socrates::"));
    public Toolbar toolbar;
    public MusicPlayerFragment musicFragment;
    public String actionData;
    public String documentId;
    public int resumePosition;
    public String docId;
    public String dialogTitle;
    public String dialogText;
    public Action action;
    /**
     * Fraction of the track that must have played before back press shows the action dialog; the
     * default of 1.0 means the whole track.
     */
    public double threshold = 1.0d;
    /**
     * Set only when the action JSON contains a dialog_threshold, so without one only a threshold
     * of exactly 0.0 can trigger the dialog on back press.
     */
    public boolean dialogRequired = false;

    @Override
    public final void onBackPressed() {

        // A fragment without a media player counts as position 0.
        MediaPlayer mediaPlayer = this.musicFragment.mediaPlayer;
        int currPos = (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
        // Played fraction as a double division: position 45000 over duration 60000 gives 0.75. A
        // zero duration does not throw here; it gives Infinity, or NaN when the position is also
        // 0, and NaN fails every comparison.
        double currentThreshold = (double) currPos / this.musicFragment.viewModel.getDuration();
        // Met when a threshold was supplied and reached, or when the threshold is 0.0, which
        // matches at any position. With threshold 0.7 and fraction 0.75 the dialog shows; with
        // fraction 0.5 the back press goes through.
        boolean thresholdMet = ( (this.dialogRequired && (currentThreshold >= this.threshold)) || (this.threshold == 0.0d) );

        if (thresholdMet) {

            // Without a resolved Action there is nothing to offer, so the back press proceeds
            // normally even if the threshold was met.
            if (this.action != null) {
                showActionDialog(this.dialogTitle, this.dialogText, this.action);
                // Returning keeps the activity open while the dialog is up; its dismissal path
                // decides what happens next.
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // proceed with the Activity creation
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Track the data-members that will be used in resuming the audio
        this.resumePosition = intent.getIntExtra(
                "com.zalmevia.socrates.file_resume_position", 0);

        // docId keys the resume-position writes in savePosition, while documentId below is sent
        // with the action request.
        this.docId = intent.getStringExtra(
                "com.zalmevia.socrates.file_doc_id");

        this.documentId = intent.getStringExtra(
                "com.zalmevia.socrates.audio_ref");

        this.actionData = intent.getStringExtra(
                "com.zalmevia.socrates.audio_action_data");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After recreation, the fragment is found again by its tag, and a new one with arguments
        // is built only the first time.
        this.musicFragment = (MusicPlayerFragment) NetworkUtils.cast(MusicPlayerFragment.class, fragmentManager.findFragmentByTag("music_fragment"));
        // The url and resume_position arguments are only bundled for a new fragment; a reattached
        // fragment keeps the arguments it was first given.
        if (this.musicFragment == null) {

            this.musicFragment = new MusicPlayerFragment();

            Bundle b = new Bundle();

            String musicFile = intent.getStringExtra(
                    "com.zalmevia.socrates.audio_url");

            b.putString("url",
                    Uri.parse(musicFile).toString());

            b.putInt("resume_position",
                    this.resumePosition);

            this.musicFragment.setArguments(b);
        }
        // Reusing the "music_fragment" tag here is what lets findFragmentByTag locate the same
        // fragment after recreation.
        transaction.replace(R.id.music_fragment_container, this.musicFragment, "music_fragment");
        transaction.commit();
        // The action dialog fields stay at their defaults unless the intent carries non-empty
        // action JSON.
        if (!TextUtils.isEmpty(this.actionData)) {
            try {
                RealmUtil rUtils = RealmUtil.getInstance();
                // The Realm is only needed to look up the Action and is closed when this block
                // ends.
                try (Realm realm = rUtils.openRealm(this)) {

                    JSONObject response = new JSONObject(this.actionData);
                    if (response.has("dialog_required")) {
                        String dialog_required = response.getString("dialog_required");
                        // dialog_required must be the string value "1"; any other value leaves
                        // title, text, threshold and action unset.
                        if (dialog_required.equals("1")) {
                            this.dialogTitle = "";
                            this.dialogText = "";
                            if (response.has("dialog_text")) {
                                this.dialogText = response.getString("dialog_text");
                            }
                            if (response.has("dialog_title")) {
                                this.dialogTitle = response.getString("dialog_title");
                            }
                            if (response.has("dialog_threshold")) {
                                this.dialogRequired = true;
                                this.threshold = response.getDouble("dialog_threshold");
                            }
                            if (response.has("actions")) {
                                String actions = response.getString("actions");
                                // The "actions" value is used as the lookup key for the Action; a
                                // null result disables the dialog in both onBackPressed and
                                // onPlayerClosed.
                                this.action = RealmUtil.getInstance().findAction(realm, actions);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed JSON value stops parsing at that point, so fields assigned before
                // the failure keep their new values.
                Logger.exception(TAG, e);
            }
        }
    }

    /**
     * Shows a confirm/cancel dialog (request code 801) whose positive button is labelled with the
     * action's label, and sends the action when the dialog is dismissed.
     */
    public final void showActionDialog(String dialogTitle, String dialogText, Action dialogAction) {
        // The action id and document id travel to the dismissal callback as a JSON string passed
        // as the dialog's tag.
        JSONObject data = new JSONObject();
        try {
            data.put("action_id", dialogAction.getId());
            data.put("document_id", this.documentId);
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        // If a put failed, the string holds only the keys written before the failure.
        String paramsJSON = data.toString();
        DialogHelper.showOptionsDialog(this, 801,
                dialogTitle, dialogText, paramsJSON, dialogAction.getLabel(),
                getString(R.string.metal_cancel), new AlertDialogFragment.DialogListener() {
                    @Override
                    public void onDialogDismissed(int requestCode, String tag) {
                        //handle
                        try {
                            String actionId;
                            String document_id;
                            long timestamp = TypeUtils.currentTimestamp();
                            // Reads back the JSON tag built above; a missing key becomes an empty
                            // string instead of an error.
                            JSONObject data = new JSONObject(tag);
                            if (data.has("action_id")) {
                                actionId = data.getString("action_id");
                            } else {
                                actionId = "";
                            }
                            if (data.has("document_id")) {
                                document_id = data.getString("document_id");
                            } else {
                                document_id = "";
                            }
                            // The progress dialog is dismissed first in both the success and the
                            // error callback, so it never stays up after the request finishes.
                            DialogHelper.showProgressDialog(AudioPlayerActivity.this,
                                    getResources().getString(R.string.info_sending_action));

                            ApiClient.Callback<String> callback = new ApiClient.Callback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    DialogHelper.dismissProgressDialog(AudioPlayerActivity.this);

                                    DialogHelper.showAlertWithButton(AudioPlayerActivity.this, 302,
                                            getResources().getString(R.string.info_action_response),
                                            data, getResources().getString(R.string.lets_go));
                                }

                                @Override
                                public void onError(ApiClient.ErrorType code, String message) {
                                    DialogHelper.dismissProgressDialog(AudioPlayerActivity.this);
                                    // A queued error gets its own message, since the action was
                                    // stored to send later instead of failing; every other error
                                    // code shows the server's message.
                                    if (code == ApiClient.ErrorType.E_QUEUED) {
                                        DialogHelper.showAlertWithButton(AudioPlayerActivity.this, 302,
                                                getResources().getString(R.string.info_action_queued),
                                                getResources().getString(R.string.info_action_queued_description),
                                                getResources().getString(R.string.lets_go));
                                    } else {
                                        DialogHelper.showAlertWithButton(AudioPlayerActivity.this, 302,
                                                getResources().getString(R.string.info_action_failed),
                                                message,
                                                getResources().getString(R.string.lets_go));
                                    }
                                }
                            };

                            // The timestamp is taken when the dialog is dismissed, not when it was
                            // shown.
                            ApiClient.getInstance(AudioPlayerActivity.this).doAction(actionId, timestamp, document_id, true, callback);
                        } catch (JSONException e) {
                            Logger.exception(TAG, e);
                        }
                    }

                    @Override
                    public void onDialogResult(String result) {
                        //no-op
                    }

                    @Override
                    public void onDialogCancelled() {
                        //no-op
                    }

                }, true);
    }

    @Override
    public final void onDialogDismissed(int requestCode, String result) {
        // Closes the player for any request code once a message dialog is dismissed.
        finish();
    }

    @Override
    public final void onDialogCancelled() {

    }

    @Override
    public final void savePosition(int position) {

        // Once the activity is destroyed, nothing is saved. Otherwise the position is kept in memory and
        // written to the document item asynchronously. The success callback receives the same
        // lastUpdate value.
        if (!this.isDestroyed()) {

            // Keeping the latest position in the field means a later read of resumePosition sees
            // it even before the Realm write completes.
            this.resumePosition = position;
            long lastUpdate = System.currentTimeMillis();
            DocItemUpdateTransaction transaction = new DocItemUpdateTransaction(docId, resumePosition, lastUpdate);
            ResumePositionSuccessCallback successCallback = new ResumePositionSuccessCallback(resumePosition, lastUpdate);
            ResumePositionErrorCallback errorCallback = new ResumePositionErrorCallback();
            // Each call opens a Realm from the shared RealmUtil and queues one asynchronous write
            // through it.
            RealmUtil.getInstance().openRealm(this).executeTransactionAsync(transaction, successCallback, errorCallback);
        }
    }

    @Override
    public final void onPlayerClosed() {
        // Unlike onBackPressed, closing the player shows the dialog whenever an Action exists,
        // regardless of how much was played.
        if (this.action != null) {
            showActionDialog(this.dialogTitle, this.dialogText, this.action);
        }
    }

    @Override
    public final void onStart(){
        super.onStart();
    }
}
