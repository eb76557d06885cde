/*
 * Handles a dialog result that names the fragment's document: it processes the document, refreshes
 * its row, and saves an activity log entry of type 8004. When that save succeeds, sending of the
 * activity logs for the current user is queued. If the fragment is not enabled and the connection
 * type is 0, only an alert is shown. Dismiss and cancel do nothing.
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

public final class DocActivityLogWriter implements AlertDialogFragment.DialogListener {
    public final DocumentsFragment fragment;
    public final DocItem item;

    public DocActivityLogWriter(DocumentsFragment fragment, DocItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onDialogResult(int result, String tag) {
        // Both conditions must hold to show the alert; otherwise the result is processed.
        if (!this.fragment.enabled && NetworkUtils.getConnectionType(this.fragment.getActivity()) == 0) {
            DialogHelper.showAlert(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131820748), "");
        } else {
            // The tag must equal the item's id, or only navigator.onUpdated runs.
            if (this.item != null && this.item.getId().equals(tag)) {
                NetworkUtils.handleDocument(this.fragment.getActivity(), this.item);
                this.fragment.refreshItemById(tag);

                JSONObject json = new JSONObject();
                // A failed put is only logged, so the log data can be an empty object, {}.
                try {
                    json.put("document_id", this.item.getId());
                } catch (JSONException unused) {
                    Logger.warn(DocumentsFragment.TAG, "Failed to set id for activity log item");
                }
                String data = json.toString();
                String userId = AppPrefs.getUserId(fragment.attachedContext);
                ActivityLog log = new ActivityLog();
                log.setType(8004);
                log.setData(data);
                // Example: path /docs and name a.pdf give notes of /docs/a.pdf.
                log.setNotes(item.getPath() + "/" + item.getName());
                RealmUtil.getInstance();
                new ActivityLogSaveTask(fragment.attachedContext, new RealmUtil.Callback() {
                    @Override
                    public final void onError(String str) {
                        Logger.warn(DocumentsFragment.TAG, "Unable to add to activity log - " + str);
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        // Queued only after the local save reports success, so an entry that
                        // failed to save triggers no send.
                        ApiClient.getInstance(fragment.attachedContext).queueRequest(5, "send_activity_logs", userId, null);
                    }
                }, log);
            }
            // Runs for every result that gets past the alert check, whether or not the tag
            // matched.
            this.fragment.navigator.onUpdated();
        }
    }

    @Override
    public final void onDialogDismiss(String tag) {
    }

    @Override
    public final void onDialogCancel() {
    }
}
