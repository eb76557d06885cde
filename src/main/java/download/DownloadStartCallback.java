package download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.nfxutils.network.internal.realm.models.Download;

import download.realm.DownloadStore;

/**
 * {@link DownloadStore.DownloadCallback} implementation which starts the task
 * registered for the given download, if there is one.
 */

public final class DownloadStartCallback implements DownloadStore.DownloadCallback<Download> {
    public final DownloaderService service;

    public DownloadStartCallback(final DownloaderService service) {
        this.service = service;
    }

    @Override
    public void onResult(final Download result) {
        // result must be non-null. If no task is registered under its id in service.tasks, nothing
        // starts and nothing is reported.
        final BaseDownloadTask task = service.tasks.get(result.getId());
        if (null != task) {
            task.start();
        }
    }
}
