/*
 * Static helpers whose only shared state is the preferences and PairHolder.second. Type look-ups
 * use isInstance checks and walk from fragments to their parents and activity, or through
 * ContextWrapper base contexts. Every document path comes from the logged-in institution's
 * documents root plus the DocItem's path and name. These paths feed the downloaded-file checks,
 * the counting and deletion helpers, and downloadFile, which creates the folder and emits a start
 * command. Many methods are aliases that forward their arguments unchanged.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.api.AppPrefs;
import com.zalmevia.socrates.realm.models.DocItem;
import com.zalmevia.socrates.util.NUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import app.core.instances.PairHolder;
import app.helpers.RootDetector;
import app.prefs.PrefsStore;
import app.ui2.DialogHelper;
import download.DownloadRequest;
import download.StartDownloadCommand;
import logging.Logger;
import storage.StorageEntry;

/**
 * The app's small helpers that the code reaches under the name NetworkUtils (util., network.,
 * common., utils., helpers., core., app.common. ... NetworkUtils all point here):
 * safe casts and context/fragment look-ups, connectivity state, where downloaded documents live
 * on the device, short alert dialogs, and the database encryption key.
 */
public final class NetworkUtils {
    /**
     * Log tag used when loadEncryptionKey creates a new key.
     */
    public static final String TAG = "Socrates::NetworkUtils";

    /** Connection types returned by getConnectionType: 0 = none. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    /** Documents below this many free bytes cannot be stored at all. */
    public static final long MIN_FREE_BYTES = 10L * 1024L * 1024L;

    /** Base of the document download address; the document id is appended. */
    public static final String DOC_DOWNLOAD_URL = "https://api.service.example/get_document?document_id=";

    private NetworkUtils() {
    }

    // ---------------------------------------------------------------------------------------------
    // Casts

    /** Returns obj as a T when it is one, else null. */
    public static <T> T cast(Class<T> cls, Object obj) {
        // Never throws: a null obj, or one of another type, fails isInstance and yields null, so
        // callers only need to check for null.
        return cls.isInstance(obj) ? cls.cast(obj) : null;
    }

    /**
     * This method and the next five are other names for cast and behave exactly like it.
     */
    public static <T> T safeCast(Class<T> cls, Object obj) { return cast(cls, obj); }

    public static <T> T castOrNull(Class<T> cls, Object obj) { return cast(cls, obj); }

    public static <T> T castTo(Class<T> cls, Object obj) { return cast(cls, obj); }

    public static <T> T asInstance(Class<T> cls, Object obj) { return cast(cls, obj); }

    public static <T> T findFragment(Class<T> cls, Object obj) { return cast(cls, obj); }

    public static <T> T findItem(Class<T> cls, Object obj) { return cast(cls, obj); }

    /**
     * Looks for an implementer of cls: the object itself, then for a Fragment its parent fragments
     * and its activity, for a Context the chain of base contexts of a ContextWrapper.
     */
    public static <T> T findInstance(Class<T> cls, Object source) {
        // For a child fragment, the walk checks the child, then its parent fragment, then the
        // top-level fragment's activity, then the activity's base contexts in turn. The first
        // match wins, and a null ends the walk with null.
        Object current = source;
        while (current != null) {
            if (cls.isInstance(current)) {
                return cls.cast(current);
            }
            if (current instanceof Fragment) {
                Fragment fragment = (Fragment) current;
                // A fragment that is not attached to an activity yields null here, which ends the
                // search.
                current = (fragment.getParentFragment() != null) ? fragment.getParentFragment() : fragment.getActivity();
            } else if (current instanceof ContextWrapper) {
                Context base = ((ContextWrapper) current).getBaseContext();
                // Stopping when a wrapper returns itself as its base prevents an endless loop.
                current = (base == current) ? null : base;
            } else {
                // Objects that are neither fragments nor context wrappers, such as a view, are
                // checked only against themselves.
                current = null;
            }
        }
        return null;
    }

    /**
     * Four more names for findInstance, forwarding their arguments unchanged.
     */
    public static <T> T findContextOfType(Class<T> cls, Object source) { return findInstance(cls, source); }

    public static <T> T findInContext(Class<T> cls, Object source) { return findInstance(cls, source); }

    public static <T> T getListener(Class<T> cls, Object source) { return findInstance(cls, source); }

    public static <T> T findListener(Class<T> cls, Object source) { return findInstance(cls, source); }

    /** The application object as a T, or null when it is another class. */
    public static <T> T getApplication(Class<T> cls, Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        // When getApplicationContext does not yield an Application, the given context itself is
        // tested instead; either way, a type mismatch gives null.
        return cast(cls, (app instanceof Application) ? app : context);
    }

    // ---------------------------------------------------------------------------------------------
    // Connectivity

    /** TYPE_NONE, TYPE_WIFI, TYPE_MOBILE or TYPE_OTHER for the active network. */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected, for example one still connecting, counts
        // as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any other connected type, such as ethernet or a VPN, maps to TYPE_OTHER rather than
            // none.
            default:
                return TYPE_OTHER;
        }
    }

    public static int getNetworkType(Context context) { return getConnectionType(context); }

    public static int getConnectionState(Context context) { return getConnectionType(context); }

    public static int getNetworkState(Context context) { return getConnectionType(context); }

    public static boolean isNetworkAvailable(Context context) {
        // TYPE_OTHER counts as available too, so this is true for every connected network type.
        return getConnectionType(context) != TYPE_NONE;
    }

    public static boolean isOnline(Context context) { return isNetworkAvailable(context); }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    // ---------------------------------------------------------------------------------------------
    // Document storage

    /**
     * Base folder of the app's own files. external picks the app's external files folder (the
     * internal one when no external storage is mounted); noBackup picks the no-backup folder for
     * internal storage, where downloaded documents live.
     */
    public static File getStorageRoot(Context context, boolean external, boolean noBackup) {
        File dir = null;
        if (external) {
            // getExternalFilesDir returns null when shared storage is unavailable, and the null
            // check below then falls back to internal storage, where noBackup applies. So (true,
            // true) without external storage gives the no-backup folder, while with storage
            // mounted noBackup is ignored.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = noBackup ? context.getNoBackupFilesDir() : context.getFilesDir();
        }
        return dir;
    }

    public static File getStorageDirectory(Context context, boolean external, boolean noBackup) {
        return getStorageRoot(context, external, noBackup);
    }

    /**
     * Folder of an older app version's documents on external storage (it holds an "institution"
     * folder), or null when there is none.
     */
    public static String getMigrationDir(Context context) {
        File external = context.getExternalFilesDir(null);
        if (external == null) {
            return null;
        }
        // Only the existence of a documents directory under the external files folder is tested;
        // its contents are not inspected.
        File dir = new File(external, "documents");
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }

    /** store/institution/&lt;institution or 0&gt;/documents under the document root. */
    public static File getDocumentsRoot(Context context) {
        String institution = AppPrefs.getLoginInstitution(context);
        // The root is always on internal no-backup storage. Institution 42 gives
        // <no-backup>/store/institution/42/documents, and no login institution gives
        // …/0/documents. The folder is not created here.
        return new File(getStorageRoot(context, false, true),
                "store/institution/" + ((institution == null) ? "0" : institution) + "/documents");
    }

    /** Folder that holds the item's file: the documents root plus the item's path. */
    public static String getDocDirectory(Context context, DocItem item) {
        // The item path is normalised to empty or to a leading slash. null, "" and "/" map to the
        // root itself, "a/b" becomes "/a/b" and "/a" is kept; a trailing slash is not stripped.
        String path = (item.getPath() == null) ? "" : item.getPath();
        if (!path.isEmpty() && !path.startsWith("/")) {
            path = "/" + path;
        }
        if (path.equals("/")) {
            path = "";
        }
        return getDocumentsRoot(context).getAbsolutePath() + path;
    }

    /**
     * Folder the item's download goes to, made when missing: the space checks before a download
     * read the free and total space of this folder's volume.
     */
    public static String getDestinationPath(Context context, DocItem item) {
        String dir = getDocDirectory(context, item);
        // The result of mkdirs is not checked: the path is returned even if the folder could not
        // be made, and an existing folder is accepted.
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Both aliases return the item's folder, without the file name.
     */
    public static String getLocalFilePath(Context context, DocItem item) { return getDocDirectory(context, item); }

    public static String getItemFileName(Context context, DocItem item) { return getDocDirectory(context, item); }

    /** The item's file on the device. */
    public static File getDocumentFile(Context context, DocItem item) {
        // item.getName() must be non-null; getDocumentPath and deleteDocument check it before
        // calling here.
        return new File(getDocDirectory(context, item), item.getName());
    }

    /** Full path of the downloaded file, or null when it is not on the device. */
    public static String getDocumentPath(Context context, DocItem item) {
        if (context == null || item == null || item.getName() == null) {
            return null;
        }
        File file = getDocumentFile(context, item);
        // isFile makes a directory with the document's name count as not downloaded.
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** True when a file item has been downloaded to the device. */
    public static boolean isFileDownloaded(Context context, DocItem item) {
        return getDocumentPath(context, item) != null;
    }

    public static boolean isDownloaded(Context context, DocItem item) { return isFileDownloaded(context, item); }

    public static boolean isStoredLocally(Context context, DocItem item) { return isFileDownloaded(context, item); }

    public static boolean isFileAvailable(Context context, DocItem item) { return isFileDownloaded(context, item); }

    /** Address the document is downloaded from. */
    public static String getRemoteUrl(DocItem item) {
        try {
            // URL-encoding keeps the id a single query value: an id "a b&c" is sent as a+b%26c,
            // appended to DOC_DOWNLOAD_URL.
            return DOC_DOWNLOAD_URL + URLEncoder.encode(item.getId(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback with the raw id is not
            // expected to run.
            return DOC_DOWNLOAD_URL + item.getId();
        }
    }

    /**
     * Both aliases return the download address, not a local path.
     */
    public static String getDownloadUrl(DocItem item) { return getRemoteUrl(item); }

    public static String getItemPath(DocItem item) { return getRemoteUrl(item); }

    /** True when too little space is left where file (or its nearest existing parent) lives. */
    public static boolean isStorageFull(File file) {
        File dir = file;
        // StatFs needs an existing path, so the walk climbs to the nearest existing ancestor. For
        // /x/y/z.pdf with only /x present, the volume of /x is measured.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            // With no existing ancestor at all, storage is reported full.
            return true;
        }
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            // The volume counts as full below 10 × 1024 × 1024 = 10,485,760 available bytes.
            return stat.getAvailableBytes() < MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            // When StatFs rejects the path, File.getUsableSpace is compared against the same
            // limit.
            return dir.getUsableSpace() < MIN_FREE_BYTES;
        }
    }

    /** Deletes the downloaded file of one item (and a partial download beside it). */
    public static boolean deleteDocument(Context context, DocItem item) {
        if (context == null || item == null || item.getName() == null) {
            return false;
        }
        File file = getDocumentFile(context, item);
        // The partial file is the document's name with .download appended, for example
        // report.pdf.download. It is removed first with its result ignored, so the return value
        // says only whether the finished file was deleted, and is false when that file was absent.
        new File(file.getAbsolutePath() + ".download").delete();
        return file.delete();
    }

    /** Removes the downloaded copy of an opened document (the caller logs the deletion). */
    public static boolean handleDocument(Activity activity, DocItem item) {
        // The activity serves only as the context for the path lookup.
        return deleteDocument(activity, item);
    }

    /**
     * Deletes the downloaded files of an item: the item itself and its direct children, and with
     * recursive the whole tree below it. Returns how many files were deleted.
     */
    public static int deleteDocs(Context context, DocItem item, boolean recursive) {
        if (item == null) {
            return 0;
        }
        int count = deleteDocument(context, item) ? 1 : 0;
        if (item.getContents() != null) {
            for (DocItem child : item.getContents()) {
                // Children with a non-empty contents list count as folders: they are skipped
                // without recursive and descended into with it. Every other child is deleted as a
                // file. An item with two downloaded file children and one folder of three files
                // returns 2 non-recursively and 5 recursively, provided the items themselves have
                // no file.
                if (child.getContents() != null && !child.getContents().isEmpty()) {
                    if (recursive) {
                        count += deleteDocs(context, child, true);
                    }
                } else if (deleteDocument(context, child)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Number of the item's files (itself and its direct children) that are on the device. */
    public static int countDocuments(Context context, DocItem item) {
        if (item == null) {
            return 0;
        }
        // Unlike deleteDocs, this looks only one level down and never recurses; a child folder
        // counts only if a regular file exists at its own path.
        int count = isFileDownloaded(context, item) ? 1 : 0;
        if (item.getContents() != null) {
            for (DocItem child : item.getContents()) {
                if (isFileDownloaded(context, child)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** True when the item has something on the device to delete. */
    public static boolean canDelete(Context context, DocItem item) {
        // This follows the one-level view of countDocuments, so files deeper in the tree do not
        // make an item deletable.
        return countDocuments(context, item) > 0;
    }

    public static boolean isDeletable(Context context, DocItem item) { return canDelete(context, item); }

    /** Number of downloaded document files on the device. */
    public static int countItems(Context context) {
        // Counts every finished file under the current institution's documents root at any depth;
        // partial .download files are skipped.
        return countFiles(getDocumentsRoot(context));
    }

    private static int countFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is counted as 0.
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File f : files) {
            if (f.isDirectory()) {
                count += countFiles(f);
            } else if (!f.getName().endsWith(".download")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes a storage category's downloaded documents once its delete is final: those of its
     * "Files" entry (the app's root folder) and, with subfolders, those of its folder entries.
     */
    public static void setDownloaded(Activity activity, List<?> files, boolean subfolders) {
        if (files == null) {
            return;
        }
        for (Object o : files) {
            // Every element must be a StorageEntry; any other type throws ClassCastException.
            StorageEntry entry = (StorageEntry) o;
            // The Files entry is the one that names its app.
            if (subfolders || entry.parentName != null) {
                // Only the entry's item and its direct children are deleted, since recursive is
                // false.
                deleteDocs(activity, entry.docItem, false);
            }
        }
    }

    /** Starts downloading the item into its document folder (DownloaderService). */
    public static void downloadFile(Context context, DocItem item) {
        HashMap<String, String> headers = new HashMap<>();
        // The headers carry the user agent from RootDetector, the stored session id and a value
        // from NUtil, and travel with the request.
        headers.put("User-Agent", RootDetector.getUserAgent());
        headers.put("X-SOCRATES-SESSION", AppPrefs.getSessionId(context));
        headers.put("X-API-KEY", NUtil.getNVal("akey"));
        // Resolving the destination creates the item's folder before the request is built.
        String destPath = getDestinationPath(context, item);
        DownloadRequest request = new DownloadRequest(getRemoteUrl(item), destPath, destPath, item.getName(), true, headers);
        // PairHolder.second is created on first use, so the emit below never meets null. The
        // command pairs the item id with the request.
        if (PairHolder.second == null) {
            PairHolder.second = new PairHolder();
        }
        PairHolder.second.observable.onNext(new StartDownloadCommand(item.getId(), request));
    }

    // ---------------------------------------------------------------------------------------------
    // Dialogs

    /** Alert with a message and a title (DialogHelper on a FragmentActivity). */
    public static void showAlert(Activity activity, String message, String title) {
        // A finishing activity gets no dialog, so nothing is shown on a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            // DialogHelper takes the title before the message, the reverse of this method's
            // parameter order.
            DialogHelper.showAlert((FragmentActivity) activity, title, message);
        } else {
            // Other activities get a framework AlertDialog whose OK button has no listener and
            // only dismisses it.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * showMessage and showNotice pass an empty title, while showMessageDialog forwards both
     * strings.
     */
    public static void showMessage(Activity activity, String message) { showAlert(activity, message, ""); }

    public static void showNotice(Activity activity, String message) { showAlert(activity, message, ""); }

    public static void showMessageDialog(Activity activity, String message, String title) { showAlert(activity, message, title); }

    /** Title over the "no connection" message. */
    public static void showTitleDialog(Activity activity, String title) {
        // A null activity is skipped, since the message string is read from it.
        if (activity != null) {
            showAlert(activity, activity.getString(R.string.alert_no_connection_message), title);
        }
    }

    /** Alert with one button of the given text, telling the session has ended. */
    public static void showSessionAlert(Activity activity, String buttonText) {
        // Unlike showAlert, this shows nothing for an activity that is not a FragmentActivity.
        // Title and message come from resources; only the button text comes from the caller.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            DialogHelper.showAlertWithButton((FragmentActivity) activity, 0,
                    activity.getString(R.string.alert_session_expired_title),
                    activity.getString(R.string.alert_session_expired_message), buttonText);
        }
    }

    /** Alert with one button of the given text, telling the user has been signed out. */
    public static void showSignedOutAlert(Activity activity, String buttonText) {
        // Same checks as showSessionAlert, with the signed-out title and message.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            DialogHelper.showAlertWithButton((FragmentActivity) activity, 0,
                    activity.getString(R.string.alert_signed_out_title),
                    activity.getString(R.string.alert_signed_out_message), buttonText);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Misc

    /**
     * The 64-byte database/queue encryption key, kept Base64 under "key_db_crypt_key" in the
     * encrypted prefs; made and saved on first use (same scheme as RealmUtil.openRealm).
     */
    public static byte[] loadEncryptionKey(Context context) {
        PrefsStore prefs = AppPrefs.getPrefs(context);
        byte[] key = Base64.decode(prefs.getString("key_db_crypt_key", ""), Base64.NO_WRAP);
        // When the decoded key is empty, 64 bytes from SecureRandom become the key. The key is
        // stored Base64 without line breaks and returned at once, and later calls decode and
        // return the same bytes.
        if (key.length == 0) {
            key = new byte[64];
            new SecureRandom().nextBytes(key);
            PrefsStore.PrefsEditor editor = prefs.new PrefsEditor();
            editor.putString("key_db_crypt_key", Base64.encodeToString(key, Base64.NO_WRAP));
            editor.apply();
            Logger.i(TAG, "created encryption key");
        }
        return key;
    }

    /**
     * All three names return the same key from loadEncryptionKey, creating it on first use.
     */
    public static byte[] getTaskConfig(Context context) { return loadEncryptionKey(context); }

    public static byte[] getNetworkConfig(Context context) { return loadEncryptionKey(context); }

    public static byte[] createTaskConfig(Context context) { return loadEncryptionKey(context); }

    /** True once the "complete your profile" screen has been shown for this login. */
    public static boolean isProfileCompletionBlocked(Context context) {
        // Returns false when the flag was never stored.
        return AppPrefs.getPrefs(context).getBoolean("key_profile_show", false);
    }

    /** Glide signature of the profile photo: its version, bumped on every upload. */
    public static String getImageSignature(Context context) {
        // The stored number is returned as a string, and with no stored version the result is "0".
        return String.valueOf(AppPrefs.getPrefs(context).getInt("key_profile_photo_ver", 0));
    }
}
