/*
 * Makes the File path for a new media capture, named by a timestamp to the second, under
 * media/camera, media/checkin or media/voice in the storage directory picked by isExternal. The
 * type's ordinal picks both folder and name. Ordinals 0 and 1 give IMG_*.jpg, 2 gives AUD_*.m4a in
 * checkin, and 3 gives AUD_*.wav in voice. Only the directory is created, not the file.
 */
package app.helpers;

import android.content.Context;

import app.util.NetworkUtils;
import app.model2.MediaFileType;
import util.LogUtils;
import logging.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class for creating based on Media type and returning the File.
 */
public final class MediaFileFactory {
  public static final String TAG = LogUtils.buildTag(MediaFileFactory.class, new StringBuilder("Socrates::"));

  public static File createMediaFile(Context context, MediaFileType mediaType, boolean isExternal) {
    File mediaStorageDir = NetworkUtils.getStorageDirectory(context, isExternal, false);
    //Storage directory based on the media type ordinal
    switch (mediaType.ordinal()) {
    case 0:
      mediaStorageDir = new File(mediaStorageDir + "/media", "camera");
      break;
    case 1:
    case 2:
      mediaStorageDir = new File(mediaStorageDir + "/media", "checkin");
      break;
    case 3:
      mediaStorageDir = new File(mediaStorageDir + "/media", "voice");
      break;
    default:
      // Ordinals above 3 return null before any directory is touched.
      return null;
    }

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      // A failed mkdirs also returns null, so callers must handle null for this case too.
      if (!mediaStorageDir.mkdirs()) {
        Logger.logWarning(TAG, "failed to create media directory");
        return null;
      }
    }

    // Create a media file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
    File mediaFile = null;
    switch (mediaType.ordinal()) {
    case 3:
      mediaFile = new File(
          mediaStorageDir.getPath() + File.separator + "AUD_" + timeStamp + ".wav");
      break;
    case 2:
      mediaFile = new File(
      mediaStorageDir.getPath() + File.separator + "AUD_" + timeStamp + ".m4a");
      break;
    case 0:
    case 1:
      mediaFile = new File(
          mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
      break;
    default:
      return null;
    }
    Logger.logDebug(TAG, "File: " + mediaFile.toString());
    return mediaFile;
  }

}
