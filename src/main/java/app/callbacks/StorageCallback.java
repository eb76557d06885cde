/*
 * Document folder adapter listener that only holds the storage management activity.
 * StorageDeleteCallback and ProfileClickListener reach that activity through its activity field.
 */
package app.callbacks;

import app.storage.ui.DocumentFolderAdapter;
import com.zalmevia.socrates.StorageManagementActivity;

public final class StorageCallback implements DocumentFolderAdapter.Listener {
    public final StorageManagementActivity activity;

    public StorageCallback(StorageManagementActivity activity) {
        this.activity = activity;
    }
}
