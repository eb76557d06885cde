/*
 * Listens to file download task events and mirrors them into the download store and onto the
 * second instance's event bus. Each handler reads the download id from the task's tag, so every
 * task must carry its id as its tag. The store update runs first, and its callback reads the
 * download again through the service's store handle, so the posted event carries the freshly saved
 * state. Completion renames the temporary file to its final name, while error and warn delete it.
 */
package download;

import android.content.Context;

import app.core.instances.DualInstanceHolder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import download.realm.DownloadStore;
import download.realm.SetStateTask;
import download.realm.SetErrorTask;

import java.io.File;
import java.util.Locale;

import logging.Logger;

/**
 * File download task listener class.
 *
 */

public final class DownloadTaskListener extends FileDownloadListener {
    /**
     * Supplies the application context and the store handle passed to findDownload.
     */
    public final DownloaderService service;

    public DownloadTaskListener(DownloaderService service) {
        this.service = service;
    }

    @Override
    public void blockComplete(final BaseDownloadTask task) throws Throwable {
        // Only logs before deferring to the base class; the tag must be non-null because toString
        // is called on it.
        Logger.debug(DownloaderService.tag, String.format("Block complete task %s ", task.getTag().toString()));
        super.blockComplete(task);
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
    }

    @Override
    public void completed(final BaseDownloadTask task) {
        // The tag string is the download id that keys the stored record.
        final String downloadId = task.getTag().toString();
        DownloadStore store = DownloadStore.getInstance();
        Context context = this.service.getApplicationContext();
        DownloadStore.DownloadCallback<Download> callback = new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if(result != null) {
                    // The record is re-read rather than taken from result, so the options and the
                    // event come from the service's own store handle.
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if(download != null) {

                        // The request is rebuilt from the stored options to derive both the
                        // temporary path and the final path.
                        DownloadRequest req = DownloadRequest.fromOptions(download.getOptions());
                        File f = new File(req.tempFilePath());

                        // Move the finished temporary file to its final name
                        if(f.exists()) {
                            // The final path is filePath/fileName, which is the temporary name
                            // without the .download suffix; the completed event is posted only
                            // when the temporary file existed.
                            f.renameTo(new File(req.filePath + "/" + req.fileName));
                            DownloadCompletedEvent evt = new DownloadCompletedEvent(download.getId());
                            DualInstanceHolder.getSecondInstance().post(evt);
                        }


                    }
                }
            }
        };
        // The callback runs only after SetStateTask finishes, so the file move and the event
        // follow the saved state.
        new SetStateTask(store, context, downloadId, callback).execute();
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        final String downloadId = task.getTag().toString();
        // Saves the byte counts reported at pause; the callback then posts the saved state, so a
        // receiver sees the counts just written.
        DownloadStore.getInstance().updateState(this.service.getApplicationContext(), downloadId, 5, soFarBytes, totalBytes, new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if (result != null) {
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if (download != null) {
                        DownloadPausedEvent evt = new DownloadPausedEvent(download.getId(), download.getState());
                        DualInstanceHolder.getSecondInstance().post(evt);
                    }
                }
            }
        });
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        final String downloadId = task.getTag().toString();
        // Follows the same flow as paused with a different state code; only the event type
        // differs.
        DownloadStore.getInstance().updateState(this.service.getApplicationContext(), downloadId, 2, soFarBytes, totalBytes, new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if(result != null) {
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if(download != null) {
                        DownloadPendingEvent evt = new DownloadPendingEvent(download.getId(), download.getState());
                        DualInstanceHolder.getSecondInstance().post(evt);
                    }
                }
            }
        });
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        final String downloadId = task.getTag().toString();
        // This runs on every progress report, so each report causes one store write, one re-read
        // and one posted event.
        DownloadStore.getInstance().updateState(this.service.getApplicationContext(), downloadId, 3, soFarBytes, totalBytes, new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if (result != null) {
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if (download != null) {
                        DownloadProgressEvent evt = new DownloadProgressEvent(download.getId(), download.getState());
                        DualInstanceHolder.getSecondInstance().post(evt);
                    } else Logger.error(DownloaderService.tag, "Null download!");
                }
            }
        });
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        final String downloadId = task.getTag().toString();
        DownloadStore store = DownloadStore.getInstance();
        Context context = this.service.getApplicationContext();
        // The error text stored with the download is the throwable's localized message, which may
        // be null.
        String message = e.getLocalizedMessage();
        DownloadStore.DownloadCallback<Download> callback = new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if(result != null) {
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if(download != null) {

                        DownloadRequest req = DownloadRequest.fromOptions(download.getOptions());
                        // The failed event is posted before the temporary file is deleted, so a
                        // receiver may still see the file; warn does the reverse.
                        DownloadFailedEvent evt = new DownloadFailedEvent(download.getId(), download.getState());
                        DualInstanceHolder.getSecondInstance().post(evt);

                        File f = new File(req.tempFilePath());

                        if(f.exists()) {
                            // The partial temporary file is removed, so nothing is left at the
                            // .download path.
                            f.delete();
                        }


                    }

                }
            }
        };
        // SetErrorTask records the message first; the callback's event and file cleanup run only
        // after it reports a result.
        new SetErrorTask(store, context, downloadId, message, callback).execute();
    }

    @Override
    public void warn(BaseDownloadTask task) {
        final String downloadId = task.getTag().toString();
        DownloadStore store = DownloadStore.getInstance();
        Context context = this.service.getApplicationContext();
        DownloadStore.DownloadCallback<Download> callback = new DownloadStore.DownloadCallback<Download>() {
            @Override
            public void onResult(Download result) {
                if(result != null) {
                    Download download = DownloadStore.getInstance().findDownload(service.realm, downloadId);
                    if(download != null) {

                        DownloadRequest req = DownloadRequest.fromOptions(download.getOptions());
                        File f = new File(req.tempFilePath());

                        if(f.exists()) {
                            f.delete();
                        }

                        DownloadFailedEvent evt = new DownloadFailedEvent(download.getId(), download.getState());
                        DualInstanceHolder.getSecondInstance().post(evt);
                    }
                }
            }
        };
        // A warning is recorded as an error with a fixed message and handled like error: the
        // temporary file is deleted, then a failed event is posted.
        new SetErrorTask(store, context, downloadId, "Download in progress", callback).execute();
    }

    @Override
    public boolean isInvalid() {
        return super.isInvalid();
    }

    @Override
    public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
        super.retry(task, ex, retryingTimes, soFarBytes);
        // The base retry runs first; the log shows the tag, retry count, bytes so far and cause,
        // formatted with the UK locale.
        Logger.debug(DownloaderService.tag, String.format(Locale.UK, "Retrying task %s %d %d, %s", task.getTag().toString(), retryingTimes, soFarBytes, ex.getLocalizedMessage()));
    }

    @Override
    public void started(BaseDownloadTask task) {
        super.started(task);
    }
}
