/*
 * Answers the three-option storage warning dialog shown for a list of document items. Positive and
 * neutral both start a download for each item of type "file" that is not yet on the device.
 * Neutral first switches the warning off, both in shared preferences and in the fragment's field.
 * Negative and dismiss leave everything as it is.
 */
package app.screens;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ThreeOptionsDialogFragment;
import app.ui.DocItemHolder;
import app.util.NetworkUtils;

public final class StorageWarningListCallback implements ThreeOptionsDialogFragment.ThreeOptionsListener {
    public final DocumentsFragment activity;
    /**
     * The list is raw, and each element is cast to DocItemHolder only during iteration, so a
     * foreign element throws ClassCastException partway through the loop.
     */
    public final List items;

    public StorageWarningListCallback(DocumentsFragment activity,
                                      ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onPositive() {
        for (DocItemHolder item : (List<DocItemHolder>)items) {
            // Items of any other type, and files already downloaded, are skipped, so only missing
            // files are fetched.
            if (item.getType2().equals("file")) {
                if (!NetworkUtils.isDownloaded(activity.attachedContext, item.queryItem())) {
                    String filePath  = NetworkUtils.getItemPath(item.queryItem());
                    String fPath = NetworkUtils.getItemFileName(activity.getActivity(), item.queryItem());
                    activity.startDownload(item, filePath, fPath);
                }
            }
        }
    }

    @Override
    public void onNegative() {
        // Do nothing
    }

    @Override
    public void onDismissed() {
        // Do nothing
    }

    @Override
    public void onNeutral() {
        // The preference is saved with apply, and the fragment field is set as well, so its
        // in-memory copy matches right away.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("insufficient_storage_warning", false);
        editor.apply();

        activity.insufficientStorageWarning = false;
        // This is the same download loop as in onPositive, so a change to the download rule must
        // be made in both places.
        for (DocItemHolder item : (List<DocItemHolder>)items) {
            if (item.getType2().equals("file")) {
                if (!NetworkUtils.isDownloaded(activity.attachedContext, item.queryItem())) {
                    String ipath = NetworkUtils.getItemPath(item.queryItem());
                    String fPath = NetworkUtils.getItemFileName(activity.getActivity(), item.queryItem());
                    activity.startDownload(item, ipath, fPath);
                }
            }
        }
    }
}
