/*
 * Builds paths for new media files. It takes a storage root from NetworkUtils, falling back to
 * internal storage, and picks the folder, prefix and extension from the MediaType. It then makes
 * media/<folder> and returns a time-stamped File inside it. The three public create methods differ
 * only in whether they ask for external storage. getUri turns such a File into a content uri
 * through androidx FileProvider.
 */
package app.form;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.NetworkUtils;
import logging.Logger;

/**
 * Names new media files of the forms (camera pictures, audio recordings, signatures, downloads)
 * in the app's storage folder, one sub-folder per media type, with a time-stamped name. The file
 * itself is not created; only its folder is. Returns null when the folder cannot be made.
 */
public final class FileProvider2 {

    /**
     * Log tag for the warnings this class writes.
     */
    public static final String TAG = "Socrates::" + FileProvider2.class.getSimpleName();

    /** authority of the app's FileProvider (see the manifest) */
    public static final String AUTHORITY = "com.zalmevia.socrates.fileprovider";

    private FileProvider2() {
    }

    /** A new file for media of the given type in the app's internal storage folder. */
    public static File createFile(Context context, MediaType type) {
        return create(context, type, false);
    }

    /** A new file for media of the given type, on external storage when available. */
    public static File createMediaFile(Context context, MediaType type) {
        return create(context, type, true);
    }

    /** A new file a camera or picker app writes its output to (external storage when available). */
    public static File createOutputFile(Context context, MediaType type) {
        // Same call as createMediaFile; both ask for external storage.
        return create(context, type, true);
    }

    /** The content uri other apps can use for file. */
    public static Uri getUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    private static File create(Context context, MediaType type, boolean external) {
        File root = NetworkUtils.getStorageDirectory(context, external, false);
        // When NetworkUtils returns no directory, the app's internal files folder is used.
        if (root == null) root = context.getFilesDir();
        String folder;
        String prefix;
        String extension;
        switch (type) {
            case IMAGE:
                folder = "camera"; prefix = "IMG_"; extension = ".jpg";
                break;
            case AUDIO:
                folder = "audio"; prefix = "AUD_"; extension = ".m4a";
                break;
            case SIGNATURE:
                folder = "signature"; prefix = "SIG_"; extension = ".png";
                break;
            // Any other media type goes to "download" with a .bin extension.
            default:
                folder = "download"; prefix = "DL_"; extension = ".bin";
                break;
        }
        File dir = new File(new File(root, "media"), folder);
        // An existing folder is reused; mkdirs creates "media" and the type folder in one step.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.logWarning(TAG, "failed to create media directory");
            return null;
        }
        // The name is accurate to the second and formatted in a fixed locale, giving for example
        // IMG_yyyyMMdd_HHmmss.jpg; two files of one type asked for within the same second get the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        return new File(dir, prefix + timeStamp + extension);
    }
}
