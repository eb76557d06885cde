/*
 * Holds the fragment, item, path and name of one pending download and acts on the dialog's choice.
 * Positive starts the download, and neutral turns the warning off and then starts it. Negative and
 * dismissal leave everything as it was.
 */
package app.screens;

import android.content.SharedPreferences;

import app.dialog2.ThreeOptionsDialogFragment;
import app.ui.DocItemHolder;

/**
 * Listener for the insufficient-storage dialog shown before a single download.
 */
public final class LowStorageCallback implements ThreeOptionsDialogFragment.ThreeOptionsListener {
    public final DocumentsFragment activity;
    public final DocItemHolder item;
    public final String path;
    public final String name;

    public LowStorageCallback(DocumentsFragment activity,
                                  DocItemHolder item,
                                  String path,
                                  String name) {
        this.activity = activity;
        this.item = item;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onPositive() {
        activity.startDownload(item, path, name);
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
        // Edits the fragment's preferences directly, so the flag is stored as a plain boolean
        // under its bare name.
        SharedPreferences.Editor editor = activity.preferences.edit();
        // Neutral means download and stop warning. The saved preference is cleared for later
        // sessions. The fragment's field is cleared for this one.
        editor.putBoolean("insufficient_storage_warning", false);
        // apply() writes to disk asynchronously. The in-memory field below covers the gap.
        editor.apply();

        activity.insufficientStorageWarning = false;
        // Starts only after both the stored flag and the field are cleared.
        activity.startDownload(item, path, name);
    }
}
