package app.helpers;

import com.zalmevia.socrates.HomeActivity2;
import com.zalmevia.socrates.realm.models.DocItem;

import app.util.NetworkUtils;
import io.realm.RealmList;
import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to move/copy file/directory to different location.
 */

public final class FileMover {

  public interface FileMoveListener {
  }
  public static FileMoveListener listener;

  /** checks if there any same name and size files in the internal cache and if found move from cache to docs
   * @param child activity object
   * @param cacheDir top directory from which files are to be moved
   * @param docList list of file (present in course)
   */
  public static void moveMatchingFiles(HomeActivity2 child, File cacheDir, RealmList<DocItem> docList) {
    // map to get matching files from cache
    HashMap <File, DocItem> matchingFiles = new HashMap<>();
    // find matching doc items from the map
    for(File f : cacheDir.listFiles()) {
      // get doc from list and check for matches
      for(DocItem doc : docList) {
        // A match needs the same name and the exact byte size. When several docs match one file,
        // the last in docList wins.
        if (f.getName().equals(doc.getName()) && f.length()==doc.getSize()) {
          matchingFiles.put(f, doc);
        }
      }
    }
    if (matchingFiles.size() > 0) {
      for (Map.Entry<File, DocItem> entry : matchingFiles.entrySet()) {
        // The move result is ignored, so a failed move leaves the cache file in place without
        // notice.
        moveFile(entry.getKey(), new File(NetworkUtils.getDocDirectory(child, entry.getValue()) + "/" + entry.getValue().getName()));
      }
    }
  }

  // copies the source file to the target and deletes the source
  public static boolean moveFile(File sourceFile, File targetFile) {
    try {
      InputStream in = null;
      OutputStream out = null;
      if (!targetFile.exists()) {
        // make folder hierarchy if needed
        if (!targetFile.getParentFile().mkdirs()) {
          Logger.logWarning("da.g", "File path not created successfully! Path= "+ targetFile.getParentFile().getAbsolutePath());
        }
      }

      // initialize streams and copy
      in = new FileInputStream(sourceFile);
      out = new FileOutputStream(targetFile);

      // buffer, read and write data
      byte[] buf = new byte[4096];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }

      in.close();
      out.flush();
      out.close();
      // The method returns true once the copy is complete even if this delete fails; the file then
      // exists in both places.
      boolean result = sourceFile.delete();
      if (!result) {
        Logger.logWarning("da.g", "Original file not deleted! Path = "+ sourceFile.getAbsolutePath());
      }
      return true;
    } catch(IOException e) {
      e.printStackTrace();
      return false;
    }

  }
}
