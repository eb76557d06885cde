/*
 * Dialog listener for SocratesPDFActivity that turns a confirmed dialog's JSON payload into an
 * action request. It reads action_id and document_id, shows a progress dialog and calls
 * ApiClient.doAction with the current UTC timestamp. The anonymous callback dismisses the progress
 * dialog and shows a code-302 alert: a queued notice for E_QUEUED, the server error for other
 * failures, or the returned receipt on success. Dismissing the dialog finishes the activity, and
 * cancel does nothing.
 */
package app.callbacks;

import com.zalmevia.socrates.SocratesPDFActivity;
import com.zalmevia.socrates.api.ApiClient;

import app.dialog2.AlertDialogFragment;
import logging.Logger;
import app.text.TypeUtils;
import app.ui2.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PdfActionListener implements AlertDialogFragment.DialogListener {
    public final SocratesPDFActivity activity;

    public PdfActionListener(SocratesPDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(int i, String str) {
        String actionId;
        String documentId;

        try {
            // The timestamp is taken before parsing, so it marks when the user confirmed.
            long utcTimestamp = TypeUtils.getUtcTimestamp();
            // str must be a JSON object. A malformed payload goes to the catch, which only logs,
            // so no progress dialog appears and no request is sent.
            JSONObject jSONObject = new JSONObject(str);

            // Missing keys fall back to empty strings instead of failing. For example,
            // {"action_id":"a1"} sends action a1 with an empty document id.
            if (jSONObject.has("action_id")) {
                actionId = jSONObject.getString("action_id");
            } else {
                actionId = "";
            }
            if (jSONObject.has("document_id")) {
                documentId = jSONObject.getString("document_id");
            } else {
                documentId = "";
            }

            // Shown before the request, because both callback paths dismiss it.
            DialogHelper.showProgressDialog(activity,
                    activity.getResources().getString(2131821919));

            ApiClient
                    .getInstance(activity)
                    .doAction(actionId, utcTimestamp, documentId, true,
                            new ApiClient.Callback() {
                                @Override
                                public void onError(ApiClient.ErrorType errorType, String str) {
                                    // Dismissed first on every error path, so the alert never
                                    // opens under a running progress dialog.
                                    DialogHelper.dismissProgressDialog(activity);
                                    // E_QUEUED gets its own title and message and returns early,
                                    // so the server text is not shown for it.
                                    if (errorType == ApiClient.ErrorType.E_QUEUED) {
                                        DialogHelper.showAlertWithButton(activity,
                                                302,
                                                activity
                                                        .getResources()
                                                        .getString(2131821866),
                                                activity
                                                        .getResources()
                                                        .getString(2131821867),
                                                activity
                                                        .getResources()
                                                        .getString(2131820759));
                                        return;
                                    }
                                    // Every other error type uses a general failure title and puts
                                    // the server's text in the body.
                                    DialogHelper.showAlertWithButton(activity,
                                            302,
                                            activity
                                                    .getResources()
                                                    .getString(2131821865), str,
                                            activity.getResources().getString(2131820759));
                                }

                                @Override
                                public void onSuccess(Object document) {
                                    // The success payload must be a String, and it is shown as the
                                    // alert body.
                                    String receipt = (String) document;

                                    // The progress dialog is dismissed before the receipt alert,
                                    // the same order as on the error path.
                                    DialogHelper.dismissProgressDialog(activity);
                                    DialogHelper.showAlertWithButton(activity,
                                            302,
                                            activity.getResources().getString(2131821944),
                                            receipt,
                                            activity.getResources().getString(2131820759));
                                }
                            });

        } catch (JSONException e) {
            // The JSON failure is logged under the PDF activity tag; the user sees no dialog.
            int i2 = SocratesPDFActivity.INITIAL_VALUE;
            Logger.logException("Socrates::SocratesPDFActivity", e);
        }
    }

    @Override
    public final void onDismiss(String str) {
        // Dismissing any dialog tied to this listener closes the PDF screen.
        activity.finish();
    }

    @Override
    public final void onCancel() {

    }
}
