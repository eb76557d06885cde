/*
 * Reacts to a dialog result for the fragment's document. It handles and refreshes that document,
 * then stores an activity log entry of type 8004 holding the document id as JSON and its path/name
 * as notes. A successful local save queues sending of the user's activity logs. If the fragment is
 * disabled and the connection type is 0, an alert is shown instead, and dismiss or cancel are
 * ignored.
 */
package app.screens;

import app.dialog2.AlertDialogFragment;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.api.ApiClient;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.DocItem;
import app.util.NetworkUtils;
import app.db.ActivityLogSaveTask;
import app.db.RealmUtil;
import app.ui2.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public final class DocActivityLogger implements AlertDialogFragment.DialogListener {
    public final DocumentsFragment fragment;
    public final DocItem item;

    public DocActivityLogger(DocumentsFragment fragment, DocItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onDialogResult(int i, String s) {
        // The alert blocks processing only when both conditions are true.
        if (!this.fragment.enabled && NetworkUtils.getConnectionType(fragment.getActivity()) == 0) {
            DialogHelper.showAlert(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131820748), "");
        } else {
            // A result whose tag differs from the item id skips handling and logging but still
            // updates the navigator.
            if (this.item != null && this.item.getId().equals(s)) {
                NetworkUtils.handleDocument(this.fragment.getActivity(), this.item);
                this.fragment.refreshItemById(s);

                JSONObject jSONObject = new JSONObject();
                // If the id can't be put, the warning is logged and the entry is saved with empty
                // JSON data.
                try {
                    jSONObject.put("document_id", this.item.getId());
                } catch (JSONException unused) {
                    Logger.warn(DocumentsFragment.TAG, "Failed to set id for activity log item");
                }
                String data = jSONObject.toString();
                String userId = AppPrefs.getUserId(fragment.attachedContext);
                ActivityLog activityLog = new ActivityLog();
                activityLog.setType(8004);
                activityLog.setData(data);
                // Example: path /docs and name a.pdf give /docs/a.pdf.
                activityLog.setNotes(this.item.getPath() + "/" + this.item.getName());
                RealmUtil.getInstance();
                new ActivityLogSaveTask(this.fragment.attachedContext, new RealmUtil.Callback() {
                    @Override
                    public final void onError(String str) {
                        Logger.warn(DocumentsFragment.TAG, "Unable to add to activity log - " + str);
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        // userId is read before the save, so the queued send uses the user current
                        // when the dialog result arrived.
                        ApiClient.getInstance(fragment.attachedContext).queueRequest(5, "send_activity_logs", userId, null);
                    }
                }, activityLog);
            }
            // Notifies the navigator after any non-alert result.
            this.fragment.navigator.onUpdated();
        }
    }

    @Override
    public final void onDialogDismiss(String tag) {}

    @Override
    public final void onDialogCancel() {}
}
