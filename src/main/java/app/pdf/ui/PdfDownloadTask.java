/*
 * Fetches a URL in the background and streams the body into cache/pdf under the given name,
 * returning the file's Uri. Every failure path returns null after setting error. onPostExecute
 * then runs on the main thread and hands the Uri or that error to the callback. error is the only
 * state passed between the two phases.
 */
package app.pdf.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger;

/**
 * Downloads a PDF over http(s) into the app's cache folder. execute(url, fileName); the callback
 * gets the local file uri or the error message.
 */
public final class PdfDownloadTask extends AsyncTask<String, Integer, Uri> {
    public static final String TAG = "Socrates::" + PdfDownloadTask.class.getSimpleName();

    public final Context context;
    public final DownloadCallback callback;
    public String error;

    public PdfDownloadTask(Context context, DownloadCallback callback) {
        // The application context keeps the task from holding an activity; a null context is
        // reported in doInBackground.
        this.context = context != null ? context.getApplicationContext() : null;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(String... params) {
        if (context == null || params.length < 1) {
            error = "No context or url";
            return null;
        }
        // A missing or null second parameter falls back to document.pdf. FileOutputStream
        // truncates, so a repeated name replaces the earlier file.
        String name = params.length > 1 && params[1] != null ? params[1] : "document.pdf";
        File out = new File(new File(context.getCacheDir(), "pdf"), name);
        HttpURLConnection connection = null;
        try {
            File dir = out.getParentFile();
            // The result of mkdirs is not checked; if the folder is missing, opening the output
            // stream throws and is caught below.
            if (dir != null && !dir.exists()) dir.mkdirs();
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.connect();
            // Integer division keeps only the status class: 200 and 206 pass, while 404 becomes
            // the error "HTTP 404".
            if (connection.getResponseCode() / 100 != 2) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            // Try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            error = e.toString();
            return null;
        } finally {
            // Runs on every path, including the early return for an HTTP error.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Uri result) {
        if (callback == null) return;
        if (result != null) callback.onDownloaded(result);
        else callback.onDownloadFailed(error);
    }
}
