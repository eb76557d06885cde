package app.helpers;

import java.io.File;
import java.util.ArrayList;

/**
 * Utility class for file deletion, moving and listing.
 */
public final class FileUtils {

  /**
   * A folder is deleted only after all of its children were deleted.
   */
  public static boolean deleteRecursively(File folderPath) {
    boolean success = true;
    if (folderPath.isDirectory()) {
      for (File child : folderPath.listFiles()) {
        // stops deleting further children after the first failure
        success = success && deleteRecursively(child);
      }
    }
    return (success && folderPath.delete());
  }

  /**
   * moves all files from sourceFolder to destinationFolder
   *
   * @param sourceFolder      source folder
   * @param destinationFolder destination folder
   * @return true if directory is moved successfully
   * false if directory was not moved successfully
   */
  public static boolean moveDirectory(File sourceFolder, File destinationFolder) {
    boolean isSuccess = destinationFolder.exists() || destinationFolder.mkdirs();
    if (isSuccess) {
      for (File file : sourceFolder.listFiles()) {
        if (file.isDirectory()) {
          File destinationFile = new File(destinationFolder, file.getName());
          isSuccess = isSuccess && moveDirectory(file, destinationFile);
        } else {
          File destFile = new File(destinationFolder, file.getName());
          // An existing destination file is deleted first so the rename does not collide with it.
          if (destFile.exists()) {
            isSuccess = isSuccess && destFile.delete();
          }
          isSuccess = isSuccess && file.renameTo(destFile);
        }
      }
    }
    return isSuccess;
  }

  /**
   * Shared across calls and never cleared here; callers must clear it between uses.
   */
  public static ArrayList<String> foundFiles = new ArrayList<>();

  /**
   * Adds the paths of all the files in the directories recursively to foundFiles
   * @return list of found files
   */
  public static ArrayList<String> collectFilePaths(File[] listFilesRec) {
    for (File file : listFilesRec) {
      if (file.isDirectory()) {
        collectFilePaths(file.listFiles());
      } else {
        foundFiles.add(file.getAbsolutePath());
      }
    }
    return foundFiles;
  }

  /** The whole text of a file, read as UTF-8 (the markdown viewer shows a downloaded file). */
  public static String readText(String path) throws java.io.IOException {
    return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
  }
}
