/*
 * Shows a list of documents and folders, opens stored files in built-in viewers or external apps,
 * and starts, aborts or deletes downloads for files not yet stored. Download commands go out on
 * the shared PairHolder.second stream, while download events come back on DualInstanceHolder's
 * second instance and each one redraws the matching row through refreshItemById. A Realm instance
 * and the event subscription are created in onCreateView and released in onDestroyView, and the
 * DownloaderService runs between onStart and onStop. A finished download or a successfully
 * launched viewer saves an ActivityLog entry, and two persisted flags decide when a low-storage
 * warning comes before a download.
 */
package app.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;
import app.helpers.FileUtils;
import app.helpers.RootDetector;
import app.helpers.SnackbarHelper;
import app.ui2.DialogHelper;
import app.ui.DocItemHolder;
import app.storage.ui.OptionListAdapter;
import app.menu.ItemActionListener;
import app.dialog2.AlertDialogFragment;
import app.db.RealmUtil;
import app.db.ActivityLogSaveTask;
import app.core.instances.DualInstanceHolder;
import app.core.instances.PairHolder;
import download.AbortDownloadCommand;
import download.DownloadCompletedEvent;
import download.DownloadConfig;
import download.DownloadEvent;
import download.DownloadFailedEvent;
import download.DownloadPausedEvent;
import download.DownloadPendingEvent;
import download.DownloadProgress;
import download.DownloadProgressEvent;
import download.DownloadRequest;
import download.DownloadStatusReportEvent;
import download.StartDownloadCommand;
import base.AppActivity;
import app.interaction.ResultListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.util.NetworkUtils;
import logging.Logger;
import app.prefs.PreferenceProvider;

import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.nfxutils.ui.views.AutoResizeTextView;
import com.zalmevia.socrates.DocsActivity_;
import com.zalmevia.socrates.R;
import com.zalmevia.socrates.SocratesAudioActivity_;
import com.zalmevia.socrates.SocratesImageActivity_;
import com.zalmevia.socrates.SocratesMarkdownActivity_;
import com.zalmevia.socrates.SocratesPDFActivity_;
import com.zalmevia.socrates.SocratesVideoActivity_;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.ActivityLog;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.ui.views.FastScroller;
import com.zalmevia.socrates.util.NUtil;
import com.tonicartos.superslim.LayoutManager;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsFragment extends BaseFragment implements ItemActionListener<DocItemHolder> {
    public static final String TAG = "Socrates::" + DocumentsFragment.class.getSimpleName();

    /**
     * Row source for the list; refreshItemById scans its options list by position and does nothing
     * while it is null, and the completed-download branch looks rows up by key in optionsByKey.
     */
    public OptionListAdapter adapter;
    /**
     * Set in onAttach only when the context implements ResultListener; told onUpdated after a
     * download is started or aborted, and onChanged after a missing file's record is deleted.
     */
    public ResultListener navigator;
    public DocumentsHost host;
    public Realm realm;
    public LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public FastScroller fastScroller;
    public AutoResizeTextView titleText;
    public ArrayList<DocItemHolder> items;
    public boolean enabled = true;
    /**
     * Holds the download-event subscription; cleared in onDestroyView so events stop reaching the
     * adapter once the view is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing store for the two storage-warning flags below; every change to them is written back
     * here with apply.
     */
    public SharedPreferences preferences;
    /**
     * When true, a download that would leave less than 10% of the volume free first shows the
     * storage warning dialog; loaded from insufficient_storage_warning with default true.
     */
    public boolean insufficientStorageWarning;
    /**
     * Set and persisted when the destination is found full; the next download that leaves at least
     * 10% free then turns insufficientStorageWarning back on and clears this flag, persisting
     * both.
     */
    public boolean resetStorageWarning;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DocumentsHost) {
            host = (DocumentsHost) context;
        }
        // Replaces the shared SnackbarHelper listener on every attach, so the snackbar action
        // opens the app settings through this context.
        SnackbarHelper.getInstance().listener = new StorageWarningCallback(context);
        if (context instanceof ResultListener) {
            this.navigator = (ResultListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails early when no activity is attached.
        this.requireActivity();

        // Open a realm instance.
        realm = RealmUtil.getInstance().openRealm(getActivity());

        // Read once per view creation and captured by the observer below for the completion log's
        // Owner.
        String userId = AppPrefs.getUserId(attachedContext);

        View containerView = null;

        layoutManager = new LayoutManager(getActivity());

        // Handles each download event on the main thread; every branch except status reports
        // redraws the row whose docId equals the event id.
        Consumer observer = new Consumer() {
            @Override
            public final void accept(Object value) throws JSONException {
                DownloadEvent event = (DownloadEvent) value;

                if (event instanceof DownloadFailedEvent) {
                    DownloadFailedEvent evt = NetworkUtils.cast(DownloadFailedEvent.class, event);
                    Logger.error(TAG, String.format(Locale.UK, "Failed to download %s %s", evt.eventId, evt.state));

                    refreshItemById(evt.eventId);
                } else if (event instanceof DownloadCompletedEvent) {
                    DownloadCompletedEvent evt = NetworkUtils.cast(DownloadCompletedEvent.class, event);
                    Logger.info(TAG, String.format(Locale.UK, "Download complete %s", evt.eventId));

                    // Completion is logged only for documents currently in the adapter; the row
                    // refresh after this block runs either way.
                    DocItemHolder item = adapter.optionsByKey.get(evt.eventId);

                    if (item != null) {
                        DownloadProgress downloadInfo = DownloaderService.getDownloadInfo(requireContext(), evt.eventId);

                        JSONObject data = new JSONObject();
                        data.put("document_id", evt.eventId);

                        String dataJson = data.toString();

                        ActivityLog log = new ActivityLog();
                        // Completed downloads are logged with type code 8002, the document id as
                        // JSON data and the item's path plus name as notes.
                        log.setType(8002);
                        log.setData(dataJson);
                        log.setNotes(item.queryItem().getPath() + "/" + item.getName2());

                        // The Owner's sessionId slot receives the user id read at the top of
                        // onCreateView.
                        new ActivityLogSaveTask(attachedContext, new ActivityLogCallback(new Owner(DocumentsFragment.this, userId)), log);

                        // Rebuilt from the stored request so the log can confirm the file landed,
                        // e.g. filePath /x/docs with fileName a.pdf checks /x/docs/a.pdf.
                        String filePath = downloadInfo.request.filePath + "/" + downloadInfo.request.fileName;
                        Logger.debug(TAG, filePath);

                        File f = new File(filePath);

                        if (!f.exists()) {
                            Logger.error(TAG, "File is missing");
                        } else {
                            Logger.debug(TAG, String.format(Locale.UK, "File exists %d bytes", f.length()));
                        }
                    }

                    refreshItemById(evt.eventId);
                } else if (event instanceof DownloadPausedEvent) {
                    DownloadPausedEvent evt = NetworkUtils.cast(DownloadPausedEvent.class, event);

                    DocItemHolder pausedItem = adapter.optionsByKey.get(evt.eventId);

                    refreshItemById(evt.eventId);
                } else if (event instanceof DownloadPendingEvent) {
                    DownloadPendingEvent evt = NetworkUtils.cast(DownloadPendingEvent.class, event);
                    Logger.debug(TAG, String.format(Locale.UK, "pending %s %d/%d", evt.eventId, evt.state.getBytesDownloaded(), evt.state.getBytesTotal()));

                    refreshItemById(evt.eventId);
                } else if (event instanceof DownloadProgressEvent) {
                    DownloadProgressEvent evt = NetworkUtils.cast(DownloadProgressEvent.class, event);
                    Logger.debug(TAG, String.format(Locale.UK, "progress %s %d/%d", evt.eventId, evt.state.getBytesDownloaded(), evt.state.getBytesTotal()));

                    refreshItemById(evt.eventId);
                } else if (event instanceof DownloadStatusReportEvent) {
                    // Consume.
                }
            }
        };

        // Events are subscribed on the io scheduler but delivered on the main thread, which the
        // adapter calls in every branch need; the subscription lasts until onDestroyView clears
        // disposables.
        disposables.add(DualInstanceHolder.getSecondInstance().observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer));

        this.preferences = PreferenceProvider.getPreferences(requireContext());
        this.insufficientStorageWarning = preferences.getBoolean("insufficient_storage_warning", true);
        // Defaults mean a fresh install warns about low storage and has no pending reset.
        this.resetStorageWarning = preferences.getBoolean("reset_storage_warning", false);

        String institution = AppPrefs.getLoginInstitution(requireContext());
        File docs = NetworkUtils.getStorageRoot(requireContext(), false, true);

        // Check if we got old migration files that need migrating.
        Context context = requireContext();
        // A null migration directory skips migration entirely; otherwise it is resolved again to
        // build the File.
        if (NetworkUtils.getMigrationDir(context) != null) {
            File migration = new File(NetworkUtils.getMigrationDir(context));

            if (migration.exists()) {
                File[] dirs = migration.listFiles();

                if (dirs != null) {
                    // Stays true only if every institution folder moved; the old folder is deleted
                    // only then, so a failed move leaves the source in place for the next view
                    // creation.
                    boolean move = true;

                    for (File dir : dirs) {
                        // Migrate by type.
                        if (dir.getName().equals("institution")) {
                            // With no stored institution the target uses 0, e.g.
                            // <root>/store/institution/0/documents/institution.
                            File path = new File(docs + "/store/institution/" + ((institution == null) ? "0" : institution) + "/documents/institution");

                            // The move is attempted unless the target already exists as a regular
                            // file, and move is cleared only when moveDirectory reports failure.
                            if (dir.exists() && (!path.isFile() || !path.exists()) && !FileUtils.moveDirectory(dir, path)) {
                                Logger.info("Socrates::DocItemUtil", "File not migrated from=" + dir.getAbsolutePath() + " to=" + path.getAbsolutePath());
                                move = false;
                            }
                        }
                    }

                    if (move && FileUtils.deleteRecursively(new File(migration + "/institution"))) {
                        Logger.info("Socrates::DocItemUtil", "Migrated " + migration.getAbsolutePath());
                    }
                }
            }
        }

        return containerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing the subscription before closing the realm stops late download events from
        // redrawing rows of a destroyed view.
        disposables.clear();

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The downloader service runs only while the fragment is started, with logging switched on
        // through its intent extra; onStop stops it again.
        Intent svcIntent = new Intent(requireContext(), DownloaderService.class);
        svcIntent.putExtra(DownloadConfig.loggingEnabledKey, true);

        this.requireContext().startService(svcIntent);

        // Redraws every row so download states that changed while the fragment was stopped show
        // up.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        Intent svcIntent = new Intent(requireContext(), DownloaderService.class);
        this.requireContext().stopService(svcIntent);
    }

    @Override
    public final void onItemClick(View v, Object i) {
        final DocItemHolder item = (DocItemHolder) i;

        Logger.logClick(v);

        // Directories open in a new DocsActivity_ keyed by docId, but only when they have
        // contents; tapping an empty folder does nothing.
        if (item.getType2().equals("directory")) {
            if (!item.queryItem().getContents().isEmpty()) {
                // Directory
                Intent intent = new Intent(this.getActivity(), DocsActivity_.class);
                intent.putExtra("com.zalmevia.socrates.docitem_id", item.docId);
                this.getActivity().startActivity(intent);
            }
        } else if (item.getType2().equals("file")) {
            // File exists.
            if (NetworkUtils.isFileAvailable(this.getActivity(), item.queryItem())) {
                // Open it.
                File myFile;
                // A null document path ends the click without a message.
                String documentPath = NetworkUtils.getDocumentPath(this.getActivity(), item.queryItem());

                if (documentPath != null) {
                    try {
                        AppUtils.logEvent(getActivity(), "Doc - View", item.getName2());

                        // Found it.
                        myFile = new File(documentPath);

                        String mime = null;
                        String extension = item.queryItem().getExt();

                        if (extension != null) {
                            // The mime type comes only from the extension, e.g. pdf maps to
                            // application/pdf and selects the built-in PDF viewer.
                            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri path = Uri.fromFile(myFile);

                        // Both a real null and the literal string "null" count as unknown and fall
                        // through to the markdown check.
                        if (mime != null && !mime.equals("null")) {
                            if (mime.startsWith("video/")) {
                                // Builtin video player.
                                intent = new Intent(this.getActivity(), SocratesVideoActivity_.class);

                                if (Build.VERSION.SDK_INT <= 23) {
                                    intent.putExtra("com.zalmevia.socrates.video_url", path.toString());
                                } else {
                                    intent.putExtra("com.zalmevia.socrates.video_url", FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(documentPath)).toString());
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                intent.putExtra("com.zalmevia.socrates.video_name", item.getName2());
                                intent.putExtra("com.zalmevia.socrates.video_ref", item.docId);
                                intent.putExtra("com.zalmevia.socrates.video_action_data", item.queryItem().getData());
                                intent.putExtra("com.zalmevia.socrates.file_resume_position", item.queryItem().getFileResumePos());
                                intent.putExtra("com.zalmevia.socrates.file_doc_id", item.queryItem().getId());
                            } else if (mime.startsWith("application/pdf")) {
                                // Builtin pdf viewer.
                                intent = new Intent(this.getActivity(), SocratesPDFActivity_.class);

                                if (Build.VERSION.SDK_INT <= 23) {
                                    intent.putExtra("com.zalmevia.socrates.url", path.toString());
                                } else {
                                    intent.putExtra("com.zalmevia.socrates.url", FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(documentPath)).toString());
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                intent.putExtra("com.zalmevia.socrates.docitem_name", item.getName2());
                                // The checksum is computed over the whole file on the calling
                                // thread before the viewer starts.
                                intent.putExtra("com.zalmevia.socrates.file_checksum", AppUtils.sha512OfFile(documentPath));
                                intent.putExtra("com.zalmevia.socrates.file_name", item.docId);
                                intent.putExtra("com.zalmevia.socrates.pdf_ref", item.docId);
                                intent.putExtra("com.zalmevia.socrates.pdf_action_data", item.queryItem().getData());
                                intent.putExtra("com.zalmevia.socrates.file_resume_position", item.queryItem().getFileResumePos());
                                intent.putExtra("com.zalmevia.socrates.file_doc_id", item.queryItem().getId());
                            } else if (mime.startsWith("audio/")) {
                                intent = new Intent(this.getActivity(), SocratesAudioActivity_.class);
                                intent.putExtra("com.zalmevia.socrates.audio_url", path.toString());
                                intent.putExtra("com.zalmevia.socrates.audio_ref", item.docId);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra("com.zalmevia.socrates.audio_action_data", item.queryItem().getData());
                                intent.putExtra("com.zalmevia.socrates.file_resume_position", item.queryItem().getFileResumePos());
                                intent.putExtra("com.zalmevia.socrates.file_doc_id", item.queryItem().getId());
                            } else if (mime.startsWith("image/")) {
                                intent = new Intent(this.getActivity(), SocratesImageActivity_.class);
                                intent.putExtra("com.zalmevia.socrates.image_url", path.toString());
                            } else {
                                // Open with an external viewer.
                                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(documentPath)), mime);
                                // Unmatched mime types go to any external app through ACTION_VIEW
                                // with a content URI and a read grant, started as a new, cleared
                                // task.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                        } else if (item.queryItem().getExt().equals("md")) {
                            intent = new Intent(this.getActivity(), SocratesMarkdownActivity_.class);
                            intent.putExtra("com.zalmevia.socrates.markdown_url", path.toString());
                            // The markdown viewer receives the whole file text in the intent as
                            // well as its URI.
                            intent.putExtra("com.zalmevia.socrates.markdown_data", FileUtils.readText(documentPath));
                        }

                        // With an unknown mime type and no md extension, the bare ACTION_VIEW
                        // intent is started; if no app handles it, the ActivityNotFoundException
                        // branch shows the no-app dialog.
                        this.getActivity().startActivity(intent);

                        JSONObject json = new JSONObject();
                        json.put("document_id", item.docId);

                        String data = json.toString();
                        String userId = AppPrefs.getUserId(attachedContext);

                        ActivityLog log = new ActivityLog();
                        // Opens are logged with type code 8003, only after startActivity returned,
                        // since a thrown exception skips these lines.
                        log.setType(8003);
                        log.setData(data);
                        log.setNotes(item.queryItem().getPath() + "/" + item.getName2());

                        // Save.
                        new ActivityLogSaveTask(attachedContext, new ActivityLogCallback2(this, userId), log);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "unable to view doc -" + e.getLocalizedMessage());

                        String title = this.getResources().getString(R.string.doc_view_no_app);
                        String message = this.getResources().getString(R.string.doc_view_no_app_msg);
                        DialogHelper.showAlert(getActivity(), title, message);
                    } catch (Exception e) {
                        // Any other failure, including reading the file for the checksum or
                        // markdown, is only logged.
                        Logger.error(TAG, "unable to read doc -" + e.getLocalizedMessage());
                    }
                }
            } else {
                // File not stored locally: the service's record for this docId decides between
                // starting a download, aborting one or ignoring the tap.
                DownloadProgress downloadInfo = DownloaderService.getDownloadInfo(this.requireContext(), item.docId);

                boolean shouldDownload = true;
                boolean shouldAbort = false;

                if (downloadInfo != null) {
                    if (downloadInfo.progress != null) {
                        int state = downloadInfo.progress.state;
                        // States 1, 2 and 3 turn the tap into an abort and state 6 ignores it; any
                        // other state, or no record or progress at all, starts a download.
                        switch (state) {
                            case 1:
                            case 2:
                            case 3:
                                shouldDownload = false;
                                shouldAbort = true;
                                break;
                            case 6:
                                shouldDownload = false;
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (shouldDownload) {
                    if (NetworkUtils.isOnline(this.getActivity())) {
                        AppUtils.logEvent(getActivity(), "Doc - Download", item.getName2());
                        // Set download file destination.
                        String url = NetworkUtils.getDownloadUrl(item.queryItem());
                        String destPath = NetworkUtils.getDestinationPath(this.getActivity(), item.queryItem());
                        File downloadDir = new File(destPath);

                        // A full destination skips the ratio check and goes straight to the
                        // insufficient-storage alert below.
                        if (!NetworkUtils.isStorageFull(downloadDir)) {
                            Logger.info(TAG, "START DOC DOWNLOAD");

                            if (destPath != null) {
                                // Share of the volume still free after this file, e.g. 20 GB free,
                                // a 1 GB file and 100 GB total give 0.19, which passes the 10%
                                // threshold; 9 GB free gives 0.08 and takes the warning path.
                                double ratio = (downloadDir.getFreeSpace() - item.queryItem().getSize()) / (double) downloadDir.getTotalSpace();

                                if ((ratio * 100) >= 10) {
                                    // Re-arms the warning after an earlier storage-full alert, now
                                    // that there is room again.
                                    if (resetStorageWarning) {
                                        resetStorageWarning = false;
                                        insufficientStorageWarning = true;

                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("reset_storage_warning", false);
                                        editor.putBoolean("insufficient_storage_warning", insufficientStorageWarning);
                                        editor.apply();
                                    }
                                } else if (insufficientStorageWarning) {
                                    // Show dialog.
                                    DialogHelper.showStorageWarningDialog((AppActivity) this.getActivity(), new LowStorageCallback(this, item, url, destPath));
                                    // The dialog's callback gets item, url and destPath;
                                    // startDownload is not called from this click.
                                    return;
                                }

                                // Reached when the ratio passes or when the warning flag is off.
                                startDownload(item, url, destPath);
                            }
                        } else {
                            // Arms the reset so a later download with enough room turns the
                            // low-storage warning back on.
                            resetStorageWarning = true;

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("reset_storage_warning", resetStorageWarning);
                            editor.apply();

                            String title = "Insufficient storage";
                            String message = "There's not enough space to download this file. Free up some space first by deleting unwanted files. \n\n(Hint: you can delete a file by pressing down and holding for two seconds)";
                            DialogHelper.showAlert(this.getActivity(), title, message);
                        }
                    } else {
                        // No network connectivity.
                        String title = this.getResources().getString(R.string.no_network);
                        String message = this.getResources().getString(R.string.no_network_msg);
                        String positiveText = this.getResources().getString(R.string.dialog_ok);
                        // Offline taps only show this dialog, identified by 301.
                        DialogHelper.showAlertWithButton(this.getActivity(), 301, title, message, positiveText);
                    }
                } else if (shouldAbort) {
                    // Stop download.
                    if (PairHolder.second == null) {
                        // PairHolder.second is created on first use, here and in startDownload, so
                        // the command always has a stream to go to.
                        PairHolder.second = new PairHolder();
                    }

                    PairHolder.second.observable.onNext(new AbortDownloadCommand(item.docId));

                    // Tells the host after the abort command is sent so it can update.
                    this.navigator.onUpdated();
                }
            }
        }
    }

    /**
     * Builds an authenticated request and sends a start command for the item; onItemClick reaches
     * it only after the online and storage checks.
     */
    public final void startDownload(DocItemHolder item, String url, String destPath) {
        HashMap<String, String> headers = new HashMap<>();
        // Fails early when the fragment is detached.
        this.requireContext();
        headers.put("User-Agent", RootDetector.getUserAgent());
        headers.put("X-SOCRATES-SESSION", AppPrefs.getSessionId(this.requireContext()));
        // The API key header value is fetched from NUtil under the key akey.
        headers.put("X-API-KEY", NUtil.getNVal("akey"));

        // Create request.
        DownloadRequest request = new DownloadRequest(url, destPath, destPath, item.getName2(), true, headers);

        if (PairHolder.second == null) {
            PairHolder.second = new PairHolder();
        }

        // Keyed by the same docId that getDownloadInfo is queried with and that refreshItemById
        // compares against event ids.
        PairHolder.second.observable.onNext(new StartDownloadCommand(item.docId, request));

        this.navigator.onUpdated();
    }

    /**
     * Linear, case-insensitive scan for the first row whose docId equals id, e.g. rows a, b, c and
     * id "B" redraw position 1; unknown ids and a null adapter change nothing.
     */
    public final void refreshItemById(String id) {
        if (adapter != null) {
            // Find the row of the document and redraw it.
            Iterator<DocItemHolder> iterator = adapter.options.iterator();
            int index = -1;
            int position = 0;

            while (iterator.hasNext()) {
                if (iterator.next().docId.equalsIgnoreCase(id)) {
                    index = position;
                    break;
                }
                position++;
            }

            if (index != -1) {
                this.adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Handles a delete request: a file not stored locally has its record deleted at once with no
     * dialog, otherwise a confirmation dialog with id 800 and the docId is shown, using
     * DocActivityLogger for files and DocActivityLogWriter for every other type.
     */
    @Override
    public final void onItemChanged(Object i) {
        final DocItemHolder item = (DocItemHolder) i;
        String title;
        String message;
        String positiveText;
        String negativeText;
        AlertDialogFragment.DialogListener listener;

        if (item.getType2().equals("file")) {
            // Determine file exists.
            if (!NetworkUtils.isFileAvailable(this.getActivity(), item.queryItem())) { // Delete item.
                // Only the missing-file case deletes here, then redraws the row and tells the
                // navigator.
                NetworkUtils.deleteDocument(this.requireContext(), item.queryItem());

                this.refreshItemById(item.docId);

                navigator.onChanged();

                return;
            }

            DocItem docItem = item.queryItem();

            title = getResources().getString(R.string.doc_delete);
            message = getResources().getString(R.string.doc_delete_msg);
            positiveText = getActivity().getString(R.string.dialog_ok);
            negativeText = getActivity().getString(R.string.dialog_no);
            listener = new DocActivityLogger(this, docItem);
            DialogHelper.showOptionsDialog(this.getActivity(), 800, title, message, item.docId, positiveText, negativeText, listener, false);
        } else {
            DocItem docItem = item.queryItem();

            title = getResources().getString(R.string.folder_delete);
            message = getResources().getString(R.string.folder_delete_msg);
            positiveText = getActivity().getString(R.string.dialog_ok);
            negativeText = getActivity().getString(R.string.dialog_no);
            listener = new DocActivityLogWriter(this, docItem);
            DialogHelper.showOptionsDialog(this.getActivity(), 800, title, message, item.docId, positiveText, negativeText, listener, false);
        }
    }

    /**
     * What an activity log callback needs from the screen that wrote the entry: the fragment (for
     * its context) and the user id the upload is queued with (ApiStickyTaskService runs the
     * queued task only for that user).
     */
    public static final class Owner {
        public final DocumentsFragment fragment;
        /**
         * Receives the value of AppPrefs.getUserId from onCreateView.
         */
        public final String sessionId;

        public Owner(DocumentsFragment fragment, String sessionId) {
            this.fragment = fragment;
            this.sessionId = sessionId;
        }
    }

    /**
     * Has no methods; onAttach keeps the context as host only when it implements this.
     */
    public interface DocumentsHost {
    }
}
