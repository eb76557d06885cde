package download;

/**
 * Holds a download request together with its current progress.
 */

public final class DownloadProgress {
    public DownloadRequest request;
    public DownloadStateData progress;

    /**
     * Whole percent, truncated: 512 of 2048 bytes gives 25. A total of 0 or less returns 0 instead
     * of dividing by it; progress must be set.
     */
    public int percentComplete() {
        return progress.bytesTotal > 0
                ? (((Double) ((double) progress.bytesDownloaded / (double) progress.bytesTotal * 100)).intValue())
                : 0;
    }
}
