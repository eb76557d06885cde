/*
 * Mutable holder whose constructor sets only state; the byte counts start at 0 and message at null
 * until assigned.
 */
package download;

/**
 * Snapshot of a stored download's state (the DownloadState codes, e.g. 6 completed, 7 failed),
 * byte counts and status message, as DownloaderService.getDownloadInfo reports it.
 */
public final class DownloadStateData {
    public int state;
    public int bytesDownloaded;
    public int bytesTotal;
    public String message;

    public DownloadStateData(int state) {
        this.state = state;
    }
}
