/*
 * Runs the app's self-update cycle on a worker thread. Each intent either asks an update server
 * whether a newer build exists, or finishes a DownloadManager download this service queued. State
 * lives in the "app_update_prefs" preferences: download_id and checksum describe the download in
 * flight, update_file and md5 the verified APK on disk, and md5_time and last_update hold
 * timestamps. A check that is offered an update calls startDownload, which queues a Wi-Fi-only
 * download. A later intent carrying that download's id verifies the file before
 * showUpdateNotification offers to install it. Each normal return from onHandleIntent releases the
 * wake lock taken by startWakefulService.
 */
package com.zalmevia.socrates.updater;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.hash.Md5FileHasher;
import app.helpers.RootDetector;
import app.form.FileProvider2;
import logging.Logger;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * As an IntentService, it handles intents one at a time on a background thread, so two
 * onHandleIntent calls never overlap.
 */
public class UpdateService extends IntentService {

    /**
     * Opened in onCreate, so the other methods may only run after onCreate.
     */
    public SharedPreferences prefs;
    public long lastUpdateTime;
    /**
     * Base notification id. onCreate adds the package name's CRC32 to it.
     */
    public static int notificationId = 0xBEEF;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        String packageName = getPackageName();
        prefs = getSharedPreferences("app_update_prefs", MODE_PRIVATE);

        CRC32 crc = new CRC32();
        byte[] bytes = packageName.getBytes();
        crc.update(bytes, 0, bytes.length);
        // getValue() returns an unsigned 32-bit value in a long. The int cast keeps its low 32
        // bits, which may read as negative, and the sum wraps on overflow.
        notificationId += (int)crc.getValue();

        // Time of the last update check
        lastUpdateTime = prefs.getLong("last_update", 0);

        ApplicationInfo applicationInfo = getApplicationInfo();

        // Recompute the app's checksum when the installed APK has changed
        long lastModified = new File(applicationInfo.sourceDir).lastModified();
        // md5_time is set to the current time after hashing, so this block runs again only when
        // the APK file's timestamp is newer, for example after a reinstall. Resetting download_id
        // stops onHandleIntent from accepting a download queued before the change.
        if (lastModified > prefs.getLong("md5_time", 0)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("download_id", 0);
            editor.putString("checksum", "");
            // This hash of the installed APK becomes the "app:md5" that the next check reports.
            editor.putString("md5", Md5FileHasher.md5sum(applicationInfo.sourceDir));
            editor.putLong("md5_time", System.currentTimeMillis());
            editor.putBoolean("force", true);
            String currentUpdateFile = prefs.getString("update_file", "");
            // Clean up any settings and current updates
            if (currentUpdateFile.length() > 0) {
                Logger.info("Socrates::UpdateService", "deleting update - " + currentUpdateFile);
                if (new File(currentUpdateFile).delete()) {
                    Logger.info("Socrates::UpdateService", "deleted update - " + currentUpdateFile);
                    editor.putString("update_file", "");
                }
            }
            // commit() writes synchronously before the directory is emptied.
            editor.commit();

            String updateDirectory = getUpdateDirectory(this);
            File directory = new File(updateDirectory);
            // Removes every entry in the updates directory. A failed delete is only logged.
            if (directory.isDirectory()) {
                String[] files = directory.list();
                for (String filename : files) {
                    Logger.info("Socrates::UpdateService", "deleting update - " + filename);
                    if (!new File(directory, filename).delete() ) {
                        Logger.warn("Socrates::UpdateService", "failed to delete update - " + filename);
                    }
                }
            }
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        // Check if we are getting notified that the download has finished
        long downloadedUpdateId = intent.getLongExtra("extra_download_id", -1);

        // -1 is the default when the extra is absent, so any intent without a positive download id
        // runs an update check instead.
        if (downloadedUpdateId > 0) {
            // Only handle the download that was started by this service
            if (downloadedUpdateId == prefs.getLong("download_id", 0)) {

                if (getDownloadInt(downloadedUpdateId, DownloadManager.COLUMN_STATUS) == DownloadManager.STATUS_SUCCESSFUL) {
                    // File has been successfully downloaded
                    DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadedUpdateId);

                    Cursor c = null;
                    String downloadedUpdateFile = null;
                    try {
                        c = mgr.query(query);
                        // With no matching row, the file name stays null.
                        if (c != null && c.moveToFirst()) {
                            downloadedUpdateFile = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        }
                    } finally {
                        if (c != null) c.close();
                    }

                    Logger.info("Socrates::UpdateService", "downloadedUpdateFile - " + downloadedUpdateFile);

                    // calculate md5 of file to verify we have the update
                    String downloadedUpdateMd5 = Md5FileHasher.md5sum(downloadedUpdateFile);

                    // Verify the downloaded file against the expected checksum
                    String expectedMd5 = prefs.getString("checksum", "");
                    SharedPreferences.Editor editor = prefs.edit();
                    // The file is kept only if its MD5 equals the server's checksum and its
                    // package name and signing certificates match the installed app. Its MD5 is
                    // stored as md5, which startDownload later compares with a newly offered
                    // checksum.
                    if (expectedMd5.equals(downloadedUpdateMd5) && matchesInstalledPackage(downloadedUpdateFile)) {
                        editor.putString("update_file", downloadedUpdateFile);
                        editor.putString("md5", downloadedUpdateMd5);
                        editor.putLong("md5_time", System.currentTimeMillis());
                    } else {
                        Logger.info("Socrates::UpdateService", "Invalid file md5=" + downloadedUpdateMd5 + " checksum=" + expectedMd5);
                        // A rejected file is deleted. update_file is cleared only if that delete
                        // succeeds.
                        if (new File(downloadedUpdateFile).delete()) {
                            Logger.info("Socrates::UpdateService", "deleted update - " + downloadedUpdateFile);
                            editor.putString("update_file", "");
                        }
                    }
                    editor.commit();
                    // Prompt the user to install the stored update, if any
                    showUpdateNotification();
                } else {
                    Logger.warn("Socrates::UpdateService", "Download failed status=" + getDownloadInt(downloadedUpdateId, DownloadManager.COLUMN_STATUS) +
                            " reason=" + getDownloadInt(downloadedUpdateId, DownloadManager.COLUMN_REASON));
                }

                // Always reset after download (fail or succeed) so we can (potentially) try again
                SharedPreferences.Editor editor = prefs.edit();
                // Clears the in-flight marker so that startDownload will queue a new download on
                // the next offer.
                editor.putLong("download_id", 0);
                editor.putString("checksum", "");
                editor.commit();
            }
        }
        else {

            String packageName = getPackageName();
            String udid = RootDetector.getInstallationId(this);

            int versionCode;
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn(Md5FileHasher.TAG, "Unable to determine current app version info.");
                // An unknown version is reported as 0 rather than stopping the check.
                versionCode = 0;
            }

            String osVer = android.os.Build.VERSION.RELEASE;
            int osApi = android.os.Build.VERSION.SDK_INT;
            // The default "0" is sent when the APK has never been hashed.
            String md5 = prefs.getString("md5", "0");

            Map<String, String> data = new HashMap<>();
            data.put("app:pkg", packageName);
            data.put("app:version_code", String.valueOf(versionCode));
            data.put("app:md5", md5);
            data.put("app:udid", udid);
            data.put("app:os_ver", osVer);
            data.put("app:os_api", String.valueOf(osApi));

            // The check time is saved before any request, so it is recorded even when the URL is
            // rejected or the request fails.
            lastUpdateTime = System.currentTimeMillis();
            prefs.edit().putLong("last_update", lastUpdateTime).commit();
            Logger.info("Socrates::UpdateService", "Checking for update at " + lastUpdateTime);

            String url = app.network.ServerSetting.rewrite("https://updates.example/appupdate");
            // The wake lock is still released on this early return.
            if (TextUtils.isEmpty(url)) {
               WakefulBroadcastReceiver.completeWakefulIntent(intent);
               return;
            }

            if(!Pattern.compile("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(url).matches())
            {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }

            FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
            // Each map entry becomes a form field. HashMap order is unspecified, so the field
            // order in the body may vary.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }
            RequestBody body = bodyBuilder.build();

            Request request = new Request.Builder()
                    .header("User-Agent", RootDetector.getUserAgent())
                    .url(url)
                    .post(body)
                    .build();

            try
            {
                // A new client is made for each check, with 10 s connect and write timeouts and a
                // 30 s read timeout.
                OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(10, TimeUnit.SECONDS);
                client.setWriteTimeout(10, TimeUnit.SECONDS);
                client.setReadTimeout(30, TimeUnit.SECONDS);
                client.setFollowSslRedirects(true);
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                {
                    // A non-2xx status throws here; the catch below logs it as "Unable to POST".
                    throw new IOException("Unexpected code " + response.code());
                }
                String responseText = response.body().string();
                Logger.info("Socrates::UpdateService", "response=" + responseText);
                if (response.isSuccessful())
                {
                    Logger.info("Socrates::UpdateService", "POST success");

                    try {
                        // Expects
                        // {"payload":{"success":true,"update":url,"checksum":md5,"force":bool}}.
                        // If update is present without checksum, a JSONException is thrown and
                        // only logged, so nothing is downloaded.
                        JSONObject jObj = new JSONObject(responseText);
                        JSONObject jObjPayload = jObj.getJSONObject("payload");
                        String statusMsg;
                        if (jObjPayload.getBoolean("success")) {
                            if (jObjPayload.has("update")) {
                                String updateFilePath = jObjPayload.getString("update");
                                String checksum = jObjPayload.getString("checksum");
                                // force defaults to true and becomes false only when the payload
                                // holds force:false.
                                boolean forceAdd = true;
                                if (jObjPayload.has("force") && !jObjPayload.getBoolean("force")) {
                                    forceAdd = false;
                                }
                                statusMsg = "Received update:" + updateFilePath + " checksum:" + checksum;
                                Logger.warn("Socrates::UpdateService", statusMsg);

                                // We have an update, so start downloading it
                                startDownload(updateFilePath, checksum, forceAdd);
                            } else {
                                statusMsg = "Received no update";
                                Logger.warn("Socrates::UpdateService", statusMsg);
                            }
                        } else {
                            statusMsg = "Received error: " + jObjPayload.getString("message");
                            Logger.warn("Socrates::UpdateService", statusMsg);
                        }

                    } catch (JSONException ex) {
                        Logger.warn("Socrates::UpdateService", "JSONException: " + ex.getMessage());
                    }
                }
                else
                {
                    Logger.info("Socrates::UpdateService", "POST failed: " + response.code());
                }
            } catch (SocketTimeoutException e) {
                Logger.warn("Socrates::UpdateService", "Unable to POST: " + e.getLocalizedMessage());
            } catch (Exception e) {
                Logger.warn("Socrates::UpdateService", "Unable to POST: " + e.getLocalizedMessage());
            }

        }
        // Releases the wake lock for both the download-completion and the check paths.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public final void startDownload(String updateFilePath, String checksum, boolean addOption) {

        long currentDownloadId = this.prefs.getLong("download_id", 0);
        if (currentDownloadId > 0) {
            Logger.info("Socrates::UpdateService", "Download is in progress id=" + currentDownloadId);
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            // force is saved on every path that commits, including the early return for a file
            // already on disk.
            editor.putBoolean("force", addOption);
            // Make sure the update directory exists
            String updateDirectory = getUpdateDirectory(this);
            File updatePath = new File(updateDirectory);
            // getUpdateDirectory does not create the directory, so it is created here before
            // DownloadManager writes into it.
            if (!updatePath.exists())
                updatePath.mkdirs();

            Uri url = Uri.parse(updateFilePath);
            String updateFilename = url.getLastPathSegment();
            updateDirectory = updateDirectory.concat(File.separator).concat(updateFilename);
            String currentUpdateFile = this.prefs.getString("update_file", "");
            String currentMd5 = this.prefs.getString("md5", "");

            // The file is reused only when it is both the recorded update_file and its stored md5
            // equals the offered checksum. Any other file at that path is deleted so the download
            // can overwrite it.
            if (currentUpdateFile.equals(updateDirectory)) {
                // Already have the file locally. Check md5.
                if (currentMd5.equals(checksum)) {
                    Logger.info("Socrates::UpdateService", "File has already been downloaded update=" + updateDirectory + " cs=" + checksum);
                    showUpdateNotification();
                    editor.commit();
                    return;
                }
                // Delete block, just to make sure we can overwrite the destination file
                if (new File(updateDirectory).delete()) {
                    Logger.info("Socrates::UpdateService", "deleted update - " + updateDirectory);
                    editor.putString("update_file", "");
                }
            }
            DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            DownloadManager.Request req = new DownloadManager.Request(url);
            Uri fileUri = Uri.fromFile(new File(updateDirectory));
            req.setDestinationUri(fileUri);
            req.setVisibleInDownloadsUi(false);
            // The download runs only on Wi-Fi, shows no notification and is hidden from the
            // Downloads UI.
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

            long downloadId = mgr.enqueue(req);

            // Remember the download id and the expected checksum
            editor.putLong("download_id", downloadId);
            editor.putString("checksum", checksum);
            editor.commit();
        }
    }

    /**
     * cancelAll() clears every notification this app has posted, even when no update file is
     * recorded. The install prompt and the broadcast happen only when update_file is non-empty.
     */
    public final void showUpdateNotification() {

        String prompt = getString(2131822000);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        String updateApkPath = this.prefs.getString("update_file", "");
        if (updateApkPath.length() > 0) {

            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file Uri handed to another app throws, so the installer gets a
            // FileProvider content Uri with read permission.
            notificationIntent.setDataAndType(Build.VERSION.SDK_INT <= 23 ? Uri.fromFile(new File(updateApkPath))
                    : FileProvider2.getUri(this, new File(updateApkPath)), "application/vnd.android.package-archive");
            notificationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent intent;
            // FLAG_IMMUTABLE is used from API 23; older releases get no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "alpha_app");
            builder.setSmallIcon(2131689472);
            builder.setContentTitle(getString(2131822001));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(prompt);
            builder.setStyle(style);
            // Auto-cancel removes the notification when it is tapped, and ongoing stops the user
            // from swiping it away.
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setContentText(prompt);
            builder.setContentIntent(intent);

            mNotificationManager.notify(notificationId, builder.build());

            // Let the app know that an update is available
            Intent nIntent = new Intent();
            nIntent.setAction("com.zalmevia.socrates.BROADCAST_UPDATE_AVAILABLE");
            // setPackage limits the broadcast to this app's own receivers.
            nIntent.setPackage(getPackageName());
            sendBroadcast(nIntent);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false for a null path, an unparsable archive, a different package name, missing or
     * empty signatures, or any exception. Signatures are compared as sets, so their order does not
     * matter.
     */
    private boolean matchesInstalledPackage(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            Signature[] installedSignatures = installed.signatures;
            if (archiveSignatures == null || installedSignatures == null
                    || archiveSignatures.length == 0 || installedSignatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSignatures)).equals(new HashSet<>(Arrays.asList(installedSignatures)));
        } catch (Exception e) {
            Logger.warn("Socrates::UpdateService", "Unable to read update package info: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Returns the integer in the named column of the download's row, or -1 when DownloadManager
     * has no row for that id.
     */
    public final int getDownloadInt(long downloadId, String key) {
        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor c = null;
        try {
            c = mgr.query(query);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(key));
            } else {
                return -1;
            }
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * The first call picks the base directory and caches it in updatePath: app-specific external
     * storage when it is mounted and available, internal files otherwise. Later calls reuse it
     * even if the storage state changes. A base of "/data/x/files" gives "/data/x/files/updates".
     */
    public static String getUpdateDirectory(Context context) {

        StringBuilder path = new StringBuilder();

        // Create our update file path location before actual download
        if (updatePath == null) {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                Logger.info("Socrates::UpdateService", "External FileStorage Mounted");
                File externalFilesDir = context.getExternalFilesDir("");
                if (externalFilesDir != null) {
                    updatePath = externalFilesDir.getPath();
                    Logger.info("Socrates::UpdateService", "Using External Path=" + updatePath);
                } else {
                    updatePath = context.getFilesDir().getPath();
                    Logger.info("Socrates::UpdateService", "Using Internal Path=" + updatePath);
                }
            } else {
                updatePath = context.getFilesDir().getPath();
                Logger.info("Socrates::UpdateService", "External FileStorage NOT Mounted Path=" + updatePath);
            }
        }

        path.append(updatePath).append(File.separator).append("updates");
        return path.toString();
    }
    /**
     * Cached base directory for getUpdateDirectory, shared by every instance in the process.
     */
    public static String updatePath;
}
