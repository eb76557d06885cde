/*
 * Document list screen whose options menu downloads or deletes files in the current
 * DocumentsFragment. A Realm is opened on create and closed on destroy. Lifecycle events are
 * reported to AppUtils, and result code -1 is set whenever a ResultListener change or update
 * arrives. Each menu action reads currentFragment's items, so currentFragment must be set before a
 * docs menu item is chosen. Downloads go through NetworkUtils, and the cellular variant checks
 * free storage first.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.db.RealmUtil;
import app.form.MediaType;
import app.interaction.ResultListener;
import app.helpers.AppUtils;
import app.screens.DocumentUploadCallback;
import app.screens.DocumentsFragment;
import app.screens.StorageWarningListCallback;
import app.ui.DocItemHolder;
import app.ui2.DialogHelper;
import app.util.NetworkUtils;
import base.AppActivity;

import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.HomeActivity;
import com.zalmevia.socrates.R;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DocumentListActivity extends HomeActivity implements ResultListener {

    /**
     * Read by every docs menu action, so it must be non-null whenever one of them is chosen.
     */
    public DocumentsFragment currentFragment;

    public Realm realm;

    public DocumentsFragment documentsFragment;

    public ImageView avatarImage;
    public AutoResizeTextView titleView;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Realm is held for the activity's lifetime; onDestroy closes it.
        this.realm = RealmUtil
                .getInstance()
                .openRealm(this);
        AppUtils.onActivityCreated(this);
        MediaType mediaType = MediaType.IMAGE;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(2131623940, menu);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppUtils.onActivityStopped(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Checks for null and for an already closed Realm, so destroy works even if create failed
        // early or the Realm was closed elsewhere.
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        DocumentsFragment f_var;
        DocumentsFragment documentsFragment;

        switch (menuItem.getItemId()) {
            case R.id.menu_docs_download_all: {
                f_var = this.currentFragment;
                documentsFragment = (DocumentsFragment) f_var;
                ArrayList<DocItemHolder> files = documentsFragment.items;

                // Only items of type "file" that are not yet on disk are downloaded, and each one
                // is refreshed by docId so its row shows the new state.
                if (files != null && !files.isEmpty()) {
                    for (DocItemHolder item : files) {
                        if (item.getType2().equals("file")) {
                            if (!NetworkUtils.isFileDownloaded(documentsFragment.attachedContext, item.queryItem())) {
                                NetworkUtils.downloadFile(documentsFragment.attachedContext, item.queryItem());

                                documentsFragment.refreshItemById(item.docId);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.menu_docs_delete_all: {
                f_var = this.currentFragment;
                documentsFragment = (DocumentsFragment) f_var;
                Context activityContext = documentsFragment.attachedContext;
                // Scans only until the first downloaded item, because one is enough to offer
                // deletion.
                Iterator<DocItemHolder> iterator = documentsFragment.items.iterator();

                boolean canDelete = false;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DocItemHolder item = iterator.next();

                    if (NetworkUtils.isFileDownloaded(activityContext, item.queryItem())) {
                        canDelete = true;
                        break;
                    }
                }

                // The confirmation dialog appears only when at least one file is on disk. Code 800
                // and the dialog's outcome go to DocumentUploadCallback.
                if (canDelete) {
                    DialogHelper.showOptionsDialog(documentsFragment.getActivity(),
                            800,
                            documentsFragment.getResources().getString(2131820733),
                            documentsFragment.getResources().getString(2131820732),
                            null, documentsFragment.getActivity().getString(2131820759),
                            documentsFragment.getActivity().getString(2131820755),
                            new DocumentUploadCallback(documentsFragment), false);
                }
                break;
            }
            case R.id.menu_docs_download_all_cellular: {
                f_var = this.currentFragment;
                documentsFragment = (DocumentsFragment) f_var;
                Context activityContext3 = documentsFragment.getContext();
                ArrayList<DocItemHolder> list6 = documentsFragment.items;
                // Collects every item not yet downloaded, whatever its type, so non-file items
                // also count in the size total below.
                ArrayList<DocItemHolder> list7 = new ArrayList<>();

                for (DocItemHolder item : list6) {
                    if (!NetworkUtils.isFileDownloaded(activityContext3, item.queryItem())) {
                        list7.add(item);
                    }
                }

                if (!list7.isEmpty()) {
                    // d is the sum of getSize over all pending items. A double is used so the
                    // percentage division below is not done in integer arithmetic.
                    double d = 0.0;

                    for (DocItemHolder item : list7) {
                        d += (double) item.queryItem().getSize();
                    }

                    FragmentActivity activity = documentsFragment.getActivity();
                    // Only the first pending item's local path is used to find the storage that is
                    // checked.
                    String str2 = NetworkUtils.getLocalFilePath(activity, list7.get(0)
                            .queryItem());
                    File file = new File(str2);
                    // When storage is already full, the reset flag is set both in the field and in
                    // preferences, and an alert is shown; nothing is downloaded.
                    if (NetworkUtils.isStorageFull(file)) {
                        documentsFragment.resetStorageWarning = true;
                        SharedPreferences.Editor edit = documentsFragment.preferences
                                .edit();
                        edit.putBoolean("reset_storage_warning", true);
                        edit.apply();
                        DialogHelper.showAlert(documentsFragment.getActivity(), "Insufficient storage", "There's not enough space to download this file. Free up some space first by deleting unwanted files. \n\n(Hint: you can delete a file by pressing down and holding for two seconds)");
                    } else if ((((double) file.getFreeSpace()) - d) / ((double) file.getTotalSpace()) * 100.0d >= 10.0d) {
                        // A pending reset becomes an active insufficient-storage warning, stored
                        // in both the fields and preferences, for later downloads that would leave
                        // under 10% free.
                        if (documentsFragment.resetStorageWarning) {
                            documentsFragment.resetStorageWarning = false;
                            documentsFragment.insufficientStorageWarning = true;
                            SharedPreferences.Editor edit2 = documentsFragment.preferences.edit();
                            edit2.putBoolean("reset_storage_warning", false);
                            edit2.putBoolean("insufficient_storage_warning", true);
                            edit2.apply();
                        }

                        for (DocItemHolder item2 : list7) {
                            String type2 = item2.getType2();
                            if (type2.equals("file")) {
                                Context context5 = documentsFragment.attachedContext;
                                if (!NetworkUtils.isFileDownloaded(context5, item2.queryItem())) {
                                    // Each download gets the remote URL and the local target path
                                    // that NetworkUtils gives for the item.
                                    documentsFragment.startDownload(item2, NetworkUtils.getRemoteUrl(item2.queryItem()), NetworkUtils.getLocalFilePath(documentsFragment.getActivity(), item2.queryItem()));
                                }
                            }
                        }
                    } else if (documentsFragment.insufficientStorageWarning) {
                        DialogHelper.showStorageWarningDialog((AppActivity) documentsFragment.getActivity(), new StorageWarningListCallback(documentsFragment, list7));
                    } else {
                        // With no warning flag, downloads start despite the low margin, using the
                        // same file-type and not-downloaded checks as above.
                        for (DocItemHolder item2 : list7) {
                            String type2 = item2.getType2();
                            if (type2.equals("file")) {
                                Context context5 = documentsFragment.attachedContext;

                                if (!NetworkUtils.isFileDownloaded(context5, item2.queryItem())) {
                                    documentsFragment.startDownload(item2, NetworkUtils.getRemoteUrl(item2.queryItem()), NetworkUtils.getLocalFilePath(documentsFragment.getActivity(), item2.queryItem()));
                                }
                            }
                        }
                    }

                }
                break;
            }
            default:
                break;
        }
        // Always hands the item to super, so the return value comes from HomeActivity even for
        // items handled here.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onChanged() {
        setResult(-1);
    }

    @Override
    public final void onUpdated() {
        setResult(-1);
    }
}
