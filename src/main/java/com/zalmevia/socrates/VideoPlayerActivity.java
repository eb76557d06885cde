/*
 * Plays one video in a VideoFragment and can offer a follow-up action dialog. On first launch,
 * onCreate builds the fragment's arguments from intent extras. After recreation it restores the
 * same fields from saved state and finds the fragment by its tag. In both cases it then parses the
 * action JSON into dialog title, text, threshold and an Action looked up in Realm. Leaving the
 * screen past the threshold, or finishing playback, opens the options dialog through
 * showActionDialog, whose callback sends the action through ApiClient and shows the outcome.
 * Position updates are saved to Realm asynchronously unless the device is shared, and the latest
 * transaction is cancelled in onDestroy.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.Action;

import app.callbacks.ResumeErrorListener;
import app.callbacks.ResumePositionTransaction;
import app.callbacks.ResumeSuccessListener;
import app.db.RealmUtil;
import app.dialog2.AlertDialogFragment;
import app.text.TypeUtils;
import app.ui2.DialogHelper;
import video.BaseVideoFragment;
import video.VideoFragment;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import app.helpers.AppUtils;
import util.LogUtils;
import logging.Logger;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends HomeActivity implements BaseVideoFragment.VideoCallbacks, AlertDialogFragment.DialogListener {

    public static String TAG = LogUtils.buildTag(VideoPlayerActivity.class, new StringBuilder("Socrates::"));

    public TextView textView;
    public LinearLayout containerLayout;
    public ImageView imageView;

    public BaseVideoFragment videoFragment;

    public String videoName;
    public String videoRef;
    /**
     * Raw JSON string from the intent or saved state. onCreate parses it for the dialog settings.
     */
    public String actionData;
    /**
     * Filled from the "actions" uuid. While it is null, neither the back key nor playback
     * completion shows a dialog.
     */
    public Action action;
    public String dialogText;
    public String dialogTitle;
    /**
     * Fraction of the video's duration, so 1.0 means the whole video. It only counts when
     * thresholdEnabled is set, except that 0.0 always allows the dialog.
     */
    public double threshold = 1.0;
    public boolean thresholdEnabled = false;
    public boolean isFullscreen;

    public String docId;
    /**
     * Start position handed to the fragment. It is overwritten by every position update and kept
     * across recreation.
     */
    public int resumePosition;
    /**
     * Holds only the most recent async save, because each onPositionChanged replaces it. onDestroy
     * can therefore cancel only that one.
     */
    public RealmAsyncTask pendingTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A null bundle means first launch, so the values come from the intent. Otherwise they
        // come from onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent i = getIntent();

            if (i != null) {
                String videoName = i.getStringExtra("com.zalmevia.socrates.video_name");
                this.videoName = videoName;
                String actionData = i.getStringExtra("com.zalmevia.socrates.video_action_data");
                this.actionData = actionData;
                String videoRef = i.getStringExtra("com.zalmevia.socrates.video_ref");
                this.videoRef = videoRef;
                String vUrl = i.getStringExtra("com.zalmevia.socrates.video_url");
                docId = i.getStringExtra("com.zalmevia.socrates.file_doc_id");
                resumePosition = i.getIntExtra("com.zalmevia.socrates.file_resume_position", 0);

                VideoFragment vFragment = new VideoFragment();

                Bundle b = new Bundle();
                b.putString("url", vUrl);
                b.putLong("video_start_position", 0L);
                b.putBoolean("video_play_on_launch", true);
                // Same key as the putLong two lines up. This later putInt replaces the 0L, so the
                // fragment receives resumePosition as an int.
                b.putInt("video_start_position", resumePosition);

                vFragment.setArguments(b);
                videoFragment = vFragment;
            }
        } else {
            // These keys mirror those written in onSaveInstanceState. The name is stored under
            // "video_name" rather than the intent key.
            isFullscreen = savedInstanceState.getBoolean("is_fullscreen");
            this.actionData = savedInstanceState.getString("com.zalmevia.socrates.video_action_data");
            this.videoRef = savedInstanceState.getString("com.zalmevia.socrates.video_ref");
            this.videoName = savedInstanceState.getString("video_name");
            this.resumePosition = savedInstanceState.getInt("com.zalmevia.socrates.file_resume_position");
            this.docId = savedInstanceState.getString("com.zalmevia.socrates.file_doc_id");
            // The existing fragment is fetched by its tag rather than rebuilt. The result is null
            // if no fragment was added under "SOCRATES_VIDEO".
            videoFragment = (BaseVideoFragment) getSupportFragmentManager()
                    .findFragmentByTag("SOCRATES_VIDEO");
        }

        // Read the optional action dialog configuration attached to the video
        String actionsData = this.actionData;
        // Runs after both branches, so a recreated activity parses the JSON and looks up the
        // Action again.
        if (!TextUtils.isEmpty(actionsData)) {
            try {
                // The Realm stays open only for the action lookup and is closed when the block
                // ends.
                try (Realm realm = RealmUtil.getInstance().openRealm(this)) {
                    JSONObject dObj = new JSONObject(actionsData);
                    // The dialog settings are read only when "dialog_required" equals "1".
                    // Otherwise action stays null and no dialog is offered.
                    if (dObj.has("dialog_required") && dObj.getString("dialog_required").equals("1")) {
                        dialogTitle = "";
                        dialogText = "";
                        if (dObj.has("dialog_text")) {
                            dialogText = dObj.getString("dialog_text");
                        }
                        if (dObj.has("dialog_title")) {
                            dialogTitle = dObj.getString("dialog_title");
                        }
                        // The key's presence alone turns the threshold on. For example, 0.75
                        // offers the dialog on back once three quarters have played.
                        if (dObj.has("dialog_threshold")) {
                            thresholdEnabled = true;
                            threshold = dObj.getDouble("dialog_threshold");
                        }
                        if (dObj.has("actions")) {
                            String actionUuid = dObj.getString("actions");
                            Action action = RealmUtil.getInstance().findAction(realm, actionUuid);
                            this.action = action;
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged. Any fields set before the failing key keep their
                // values.
                Logger.logException(TAG, e);
            }
        }
    }


    @Override
    public final void onBackPressed() {

        // Offer the action dialog once enough of the video has been watched
        FullscreenVideoLayout v = videoFragment.videoLayout;
        // A missing video layout counts as position 0.
        long currPos = (v != null) ? v.getCurrentPosition() : 0;
        // For example, 30000 of 60000 gives 0.5. The numerator is a double, so a duration of 0
        // yields Infinity, or NaN at position 0.
        double currPerc = (double) currPos / videoFragment.duration;

        // A threshold of exactly 0.0 passes whatever the position or flag. With threshold 0.75 and
        // 60% watched, the check fails and the normal back handling runs.
        if ((thresholdEnabled && currPerc >= threshold) || threshold == 0.00) {
            if (this.action != null) {
                showActionDialog(dialogTitle, dialogText, this.action);
                // Returning here skips super.onBackPressed, so the activity stays open behind the
                // dialog.
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public final void onPlaybackCompleted() {
        // Completion shows the dialog without checking the threshold.
        if (this.action != null) {
            showActionDialog(dialogTitle, dialogText, this.action);
        }
    }

    @Override
    public final void onDismissed() {
        Logger.debug(TAG, "Dismissed");
    }

    @Override
    public final void onNotified(String data) {

    }

    /**
     * Handles results delivered to the activity itself. It reads action_id and document_id, using
     * empty strings when a key is missing, sends the action without a callback, and finishes
     * either way.
     */
    @Override
    public final void onActionResult(int positionId, String data) {
        try {
            long timestamp = TypeUtils.getUtcTimestamp();
            JSONObject obj = new JSONObject(data);

            String actionId = "";
            if (obj.has("action_id")) {
                actionId = obj.getString("action_id");
            }

            String docId = "";
            if (obj.has("document_id")) {
                docId = obj.getString("document_id");
            }

            ApiClient.getInstance(this).doAction(
                    actionId, timestamp, docId, true, null);

        } catch (JSONException e) {
            Logger.logException(TAG, e);
        }

        // Reached even after a JSON error, so the screen always closes.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The task is cancelled only if it has not already been cancelled.
        if (pendingTask != null && (!pendingTask.isCancelled())) {
            pendingTask.cancel();
        }
    }

    /**
     * Packs the action id and the video reference into a JSON string that goes to the options
     * dialog as its data. The local callback later reads both keys back from the data it receives.
     */
    public final void showActionDialog(String dialogTitle, String dialogText, Action action) {
        JSONObject params = new JSONObject();
        try {
            params.put("action_id", action.getId());
            // The document id sent with the action is videoRef. docId is used only to store resume
            // positions.
            params.put("document_id", videoRef);
        } catch (JSONException e) {
            Logger.logException(TAG, e);
        }

        // A separate listener rather than this activity. Unlike onActionResult above, it shows
        // progress and the outcome and does not finish the activity.
        AlertDialogFragment.DialogListener callback = new AlertDialogFragment.DialogListener() {
            @Override
            public void onDismissed() {
                Logger.debug(TAG, "Dismissed");
            }

            @Override
            public void onNotified(String data) {

            }

            @Override
            public void onActionResult(int positionId, String data) {
                try {
                    long timestamp = TypeUtils.getUtcTimestamp();
                    JSONObject obj = new JSONObject(data);

                    String actionId = "";
                    if (obj.has("action_id")) {
                        actionId = obj.getString("action_id");
                    }

                    String docId = "";
                    if (obj.has("document_id")) {
                        docId = obj.getString("document_id");
                    }

                    // Shown before the request and dismissed in both the success and the error
                    // branch.
                    DialogHelper.showProgressDialog(VideoPlayerActivity.this,
                            getResources().getString(R.string.app_dialog_title_please_wait));

                    ApiClient.getInstance(VideoPlayerActivity.this).doAction(
                            actionId, timestamp, docId, true, new ApiClient.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The result is cast to String and shown as the message of an
                                    // info alert.
                                    String data = (String) result;
                                    DialogHelper.dismissProgressDialog(VideoPlayerActivity.this);

                                    DialogHelper.showAlertWithButton(VideoPlayerActivity.this,
                                            302,
                                            getResources().getString(R.string.app_dialog_title_info),
                                            data,
                                            getResources().getString(R.string.app_dialog_action_ok));
                                }

                                @Override
                                public void onError(ApiClient.ErrorType errorType, String message) {
                                    DialogHelper.dismissProgressDialog(VideoPlayerActivity.this);
                                    // A queued request gets a warning with a fixed message. Any
                                    // other error shows the message it came with.
                                    if (errorType == ApiClient.ErrorType.E_QUEUED) {
                                        DialogHelper.showAlertWithButton(VideoPlayerActivity.this,
                                                302,
                                                getResources().getString(R.string.app_dialog_title_warning),
                                                getResources().getString(R.string.app_dialog_message_queued),
                                                getResources().getString(R.string.app_dialog_action_ok));
                                    } else {
                                        DialogHelper.showAlertWithButton(VideoPlayerActivity.this,
                                                302,
                                                getResources().getString(R.string.app_dialog_title_error),
                                                message,
                                                getResources().getString(R.string.app_dialog_action_ok));
                                    }
                                }
                            });

                } catch (JSONException e) {
                    Logger.logException(TAG, e);
                }
            }

        };

        // Request code 801. The action's label is the confirm button and the cancel string is the
        // other button.
        DialogHelper.showOptionsDialog(this, 801, dialogTitle, dialogText, params.toString(),
                action.getLabel(), getString(R.string.app_dialog_action_cancel), callback, true);
    }

    @Override
    public final void onPositionChanged(int position, int duration) {

        // Persist the resume position unless the device is shared
        if (!sharedDevice) {
            // Updated here before the async write, so saved instance state always holds the latest
            // position.
            resumePosition = position;

            long time = System.currentTimeMillis();
            // Each update opens a Realm and starts a new transaction with the doc id, position and
            // timestamp. The success listener gets the same timestamp.
            pendingTask =
                    RealmUtil.getInstance().openRealm(VideoPlayerActivity.this)
                            .executeTransactionAsync(
                                    new ResumePositionTransaction(docId, resumePosition, time),
                                    new ResumeSuccessListener(VideoPlayerActivity.this, time),
                                    new ResumeErrorListener());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here is read back in onCreate's restore branch.
        outState.putBoolean("is_fullscreen", isFullscreen);
        outState.putString("video_name", videoName);
        outState.putString("com.zalmevia.socrates.video_ref", videoRef);
        outState.putString("com.zalmevia.socrates.video_action_data", actionData);
        outState.putInt("com.zalmevia.socrates.file_resume_position", resumePosition);
        outState.putString("com.zalmevia.socrates.file_doc_id", docId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with onActivityStopped in onStop.
        AppUtils.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.onActivityStopped(this);
    }
}
