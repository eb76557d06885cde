/*
 * PdfDownloadTask calls exactly one of these methods after each finished download.
 */
package app.pdf.ui;

import android.net.Uri;

/**
 * Result of a PdfDownloadTask: the downloaded file, or the reason it failed. Runs on the main
 * thread.
 */
public interface DownloadCallback {

    void onDownloaded(Uri file);

    void onDownloadFailed(String message);
}
