/*
 * Dialog handler that, on confirmation, queues each file-type item shown in the documents screen
 * for upload and records an activity log entry for it. It works through the owner fragment's
 * shared state: its items, attached context, enabled flag and navigator. When the owner is not
 * enabled and the network state check returns zero, it shows an upload error alert instead and
 * queues nothing.
 */
package app.screens;

import android.content.Context;

import app.helpers.AppUtils;
import app.db.ActivityLogSaveTask;
import app.db.RealmUtil;
import app.dialog2.AlertDialogFragment;
import logging.Logger;
import app.ui.DocItemHolder;
import app.ui2.DialogHelper;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.DocItem;

import org.json.JSONException;
import org.json.JSONObject;

    public final class DocumentUploadCallback implements AlertDialogFragment.DialogListener {
        public DocumentUploadCallback(DocumentsFragment owner) {
            this.owner = owner;
        }
        public final DocumentsFragment owner;

        @Override
        public final void onPositiveClick(int requestId, String data) {

            if(owner.enabled || AppUtils.getNetworkState(owner.getActivity()) != 0) {

                // With no items there is nothing to upload, and the navigator is not told of any
                // update.
                if (owner.items == null || owner.items.isEmpty())
                    return;

                for (DocItemHolder item : owner.items) {
                    if (item.getType2().equals("file")) {
                        AppUtils.queueDocumentUpload(owner.attachedContext, item.queryItem());
                        // queryItem is called again after the refresh, so the log entry is built
                        // from the item as read after queueing.
                        owner.refreshItemById(item.docId);
                        DocItem ai = item.queryItem();
                        JSONObject json = new JSONObject();
                        // If adding the id fails, the entry is still saved, with the empty object
                        // "{}" as its data.
                        try {
                            json.put("document_id", ai.getId());
                        } catch(JSONException e) {
                            Logger.logError(DocumentsFragment.TAG, "Failed to set id for activity log item");
                            // Otherwise ignore
                        }
                        String logData = json.toString();
                        String sessionId = AppPrefs.getSessionId(owner.attachedContext);
                        ActivityLog activityLog = new ActivityLog();
                        activityLog.setType(8004);
                        activityLog.setData(logData);
                        // Notes hold the document location as path, a slash, then name; for
                        // example path "docs" and name "a.pdf" give "docs/a.pdf".
                        activityLog.setNotes(ai.getPath() + "/" + ai.getName());
                        RealmUtil.getInstance();
                        Context context = owner.attachedContext;
                        new ActivityLogSaveTask(context, new ActivityLogBackupCallback(owner, sessionId), activityLog);
                    }
                }
                // Called once after the whole loop, even when none of the items was a file.
                owner.navigator.onUpdated();
            }
            else {
                DialogHelper.showAlert(owner.getActivity(), owner.getActivity().getResources().getString(R.string.err_activity_upload), "");
            }
        }

        @Override
        public final void onNegativeClick() {
        }

        @Override
        public final void onDismiss(String data) {

        }
    }
