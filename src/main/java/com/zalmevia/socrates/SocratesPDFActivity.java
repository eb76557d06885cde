/*
 * Opens a PDF document described by the launching intent and, on back press, may offer a follow-up
 * action dialog instead of leaving. onCreate copies the intent extras into fields and parses the
 * optional action JSON into the dialog title, text, threshold and a Realm-looked-up Action. As the
 * viewer reports progress through the listener callbacks, onProgress saves the reading position to
 * Realm asynchronously and onSpeedChanged records the fraction that onBackPressed later compares
 * with the threshold. onStart and onStop register and unregister the activity with AppUtils as a
 * pair.
 */
package com.zalmevia.socrates;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalmevia.socrates.realm.models.Action;

import app.callbacks.DocItemUpdateTransaction2;
import app.callbacks.PdfActionListener;
import app.callbacks.ResumeSaveErrorCallback;
import app.callbacks.ResumeSaveSuccessCallback;
import app.db.RealmUtil;
import app.dialog2.MessageDialogFragment;
import app.download.FileFragment;
import logging.Logger;
import app.pdf.ui.PdfFragment;
import app.ui2.DialogHelper;
import app.helpers.AppUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SocratesPDFActivity extends HomeActivity implements FileFragment.ProgressListener,
        MessageDialogFragment.PlayerListener {

    public String url;

    public String docItemName;

    public String fileChecksum;

    public String fileName;

    public String actionData;

    public String pdfRef;

    public int resumePosition;

    public String docId;

    public Toolbar toolbar;

    public TextView titleView;

    public ImageView thumbnailView;

    public PdfFragment pdfFragment;

    /**
     * Last value from onSpeedChanged; onBackPressed compares it with threshold, so it stays 0.0
     * until the first report.
     */
    public double progress = 0.0;

    public String dialogText;

    public String dialogTitle;

    public Action action;

    public int saveCount;

    public int failedSaveCount;

    public RealmAsyncTask saveTask;

    public boolean dialogShown;

    /**
     * With the default 1.0 and hasThreshold false, the threshold alone never opens the dialog; a
     * parsed value of 0.0 opens it on every back press, even without progress.
     */
    public double threshold = 1.0;

    public boolean hasThreshold = false;

    public static final int INITIAL_VALUE = 0;

    public boolean dialogStatus = false;

    /** The description's expanded state and measured heights (ExpandCollapseClickListener). */
    public boolean descriptionExpanded;
    public int collapsedHeight;
    public int expandedHeight;

    @Override
    public final void onProgress(int progress, boolean dialogShown) {
        // Stored before the shared-device check, so onBackPressed sees the flag on shared devices
        // too.
        this.dialogShown = dialogShown;
        if (!sharedDevice) {

            // On a shared device neither the position nor the Realm record changes.
            this.resumePosition = progress;

            // The same timestamp goes to the transaction and to the success callback, so both
            // describe the same save.
            final long currentTime = System.currentTimeMillis();

            // Each call starts a new async transaction and overwrites saveTask with the newest
            // handle.
            saveTask = RealmUtil.getInstance().openRealm(this)
                    .executeTransactionAsync(new DocItemUpdateTransaction2(
                                    docId,
                                    this.resumePosition, currentTime),
                            new ResumeSaveSuccessCallback(this, currentTime),
                            new ResumeSaveErrorCallback());
        }
    }

    @Override
    public final void onDocumentReady() {

    }

    @Override
    public final void onError(int statusCode, String status) {
        // Any error closes the activity; the status code and text are not examined.
        finish();
    }

    @Override
    public final void onSpeedChanged(double progress) {
        this.progress = progress;
    }

    @Override
    public final void onStop() {
        super.onStop();

        AppUtils.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        url = intent.getStringExtra("com.zalmevia.socrates.url");
        docItemName = intent.getStringExtra("com.zalmevia.socrates.docitem_name");
        fileChecksum = intent.getStringExtra("com.zalmevia.socrates.file_checksum");
        fileName = intent.getStringExtra("com.zalmevia.socrates.file_name");
        actionData = intent.getStringExtra("com.zalmevia.socrates.pdf_action_data");
        pdfRef = intent.getStringExtra("com.zalmevia.socrates.pdf_ref");
        // Missing extra gives 0, which the viewer receives as its resume position.
        resumePosition = intent.getIntExtra("com.zalmevia.socrates.file_resume_position", 0);
        docId = intent.getStringExtra("com.zalmevia.socrates.file_doc_id");

        /*-- Retrieve action related data --*/
        // retrieve threshold data
        if (!TextUtils.isEmpty(actionData)) {
            // try-with-resources closes this Realm once parsing and the action lookup finish,
            // including when a JSONException is thrown.
            try (Realm realm = RealmUtil.getInstance().openRealm(this)) {
                JSONObject data = new JSONObject(actionData);
                if (data.has("dialog_required") && data.getString("dialog_required").equals("1")) {
                    // Reset to empty strings so the dialog gets non-null text when the keys are
                    // absent.
                    dialogTitle = "";
                    dialogText = "";
                    if (data.has("dialog_text")) {
                        dialogText = data.getString("dialog_text");
                    }
                    if (data.has("dialog_title")) {
                        dialogTitle = data.getString("dialog_title");
                    }
                    if (data.has("dialog_threshold")) {
                        hasThreshold = true;
                        // A non-numeric value makes getDouble throw; the catch below then leaves
                        // the action unread while hasThreshold is already true.
                        threshold = data.getDouble("dialog_threshold");
                    }
                    // check for action
                    if (data.has("actions")) {
                        String actionId = data.getString("actions");
                        // The "actions" value is used as one action id.
                        action = RealmUtil.getInstance().findAction(realm, actionId);
                    }
                }

            } catch (JSONException e) {
                // Parsing errors are only logged; fields assigned before the failure keep their
                // values.
                Logger.error("Socrates::SocratesPDFActivity", e);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        AppUtils.register(this);
    }

// Enable action popup when go back from pdf file

@Override
public final void onBackPressed() {
    // The dialog is eligible when the viewer reported it, when progress reached a parsed threshold
    // (e.g. threshold 0.8, progress 0.85), or when threshold is exactly 0.0; without an action,
    // back behaves normally.
    if (dialogShown || (hasThreshold && progress >= threshold) || threshold == 0.0) {
        if (action != null) {
            int requestId = 0x321;
            String confirmText = action.getLabel();
            String negativeText = getString(R.string.cancel);

            // The action id and pdfRef travel to the dialog as a JSON string, handed back through
            // PdfActionListener.
            JSONObject data = new JSONObject();
            try {
                data.put("action_id", action.getId());
                data.put("document_id", pdfRef);
            } catch (JSONException e) {
                Logger.error("Socrates::SocratesPDFActivity", e);
            }

            DialogHelper.showOptionsDialog(this, requestId, dialogTitle, dialogText, data.toString(),
                                            confirmText, negativeText, new PdfActionListener(this), true);
            // Returning skips super.onBackPressed, so the activity stays open while the dialog is
            // shown.
            return;
        }
    }
    super.onBackPressed();
}


}
