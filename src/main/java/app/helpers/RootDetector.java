/*
 * Groups device checks and identifiers. isDeviceSupported runs RootBeer root checks, asks
 * HomeActivity's bound service about hidden root, and tests emulator properties and the debuggable
 * flag. It returns false at the first hit and logs which check hit. getInstallationId writes a
 * random id file under the app files directory on first use and caches its text statically, and
 * getUdid returns that. getUserAgent builds and caches a user-agent string.
 */
package app.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.RemoteException;

import app.util.NetworkUtils;
import util.LogUtils;
import com.zalmevia.socrates.HomeActivity;
import com.scottyab.rootbeer.RootBeerNative;
import logging.Logger;
import com.scottyab.rootbeer.RootBeer;
import com.scottyab.rootbeer.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Utility class for checking whether device is rooted, not rooted, or emulating.
 */
public final class RootDetector {

  public static final String TAG = LogUtils.buildTag(RootDetector.class, new StringBuilder("Socrates::"));

  /**
   * Filled by the first getInstallationId call and kept for the life of the process.
   */
  public static String installationId = null;
  public static String userAgent = null;

  /**
   * @return Returns the User agent
   */
  public static String getUserAgent() {
    // Not synchronized, so two threads may both build it; both produce the same text.
    if(userAgent ==null) {
      // Only the part from the last "(" onward is kept after the app token. An agent ending in
      // "(Linux; U)" yields "Socrates/1.13.2_62 (Linux; U)". A null property or one without "("
      // throws.
      String systemValue = System.getProperty("http.agent");
      // Build full User-Agent string
      userAgent = "Socrates/1.13.2_62 " + systemValue.substring(systemValue.lastIndexOf("("));
    }
    return userAgent;
  }

  /**
   * Returns true only if the device is not rooted, not an emulator and the app is not debuggable.
   */
  public static boolean isDeviceSupported(Context context) {
    // Logging is switched off on the checker, the static log level and the native helper before
    // any check runs.
    RootBeer checker = new RootBeer(context);
    checker.setLogging(false);
    QLog.LOGGING_LEVEL = 0;

    RootBeerNative rootBeerNative = new RootBeerNative();
    try {
      // The native library may fail to load; the link error is swallowed and the checks still run.
      rootBeerNative.setLogDebugMessages(false);
    } catch (UnsatisfiedLinkError e) {
      // ignore
    }

    boolean isRooted;
    // Because || short-circuits, later checks run only while the earlier ones find nothing.
    isRooted = checker.detectRootManagementApps() ||
                   checker.detectPotentiallyDangerousApps() ||
                   checker.checkForBinary("su") ||
                   checker.checkSuExists() ||
                   checker.checkForRootNative();

    // On some devices, this will be non-null, but not contain test-keys
    String buildTags = Build.TAGS;
    // Builds signed with test keys count as rooted; a null TAGS value is skipped.
    isRooted = isRooted || (buildTags != null && buildTags.contains("test-keys"));
    //To check whether the device has dangerous properties enabled
    isRooted = isRooted || checker.checkForDangerousProps() || checker.checkForRWPaths() || checker.checkForBinary("magisk");
    if (isRooted) {
      Logger.logInfo(TAG, "is_rooted");
      return false;
    }

    // This second pass differs from the first only by the busybox binary check, so a hit here is
    // logged under its own reason.
    isRooted = checker.detectRootManagementApps() ||
                   checker.detectPotentiallyDangerousApps() ||
                   checker.checkForBinary("su") ||
                   checker.checkForBinary("busybox") ||
                   checker.checkSuExists() ||
                   checker.checkForRootNative();
    isRooted = isRooted || (buildTags != null && buildTags.contains("test-keys"));
    isRooted = isRooted || checker.checkForDangerousProps() || checker.checkForRWPaths() || checker.checkForBinary("magisk");


    if (isRooted) {
      Logger.logInfo(TAG, "is_rooted_with_busybox");
      return false;
    }
    // Checks whether root is hidden
    boolean isRootedHidden = false;
    // The service is asked only when the context leads to a HomeActivity whose service is bound;
    // otherwise hidden root counts as absent.
    HomeActivity homeActivity = (HomeActivity) NetworkUtils.findContextOfType(HomeActivity.class, context);
    if (homeActivity != null) {
      if (homeActivity.serviceBound) {
        try {
          // A remote failure is logged and leaves isRootedHidden false.
          isRootedHidden = homeActivity.runService.isRunning();
          homeActivity.getApplicationContext();
        } catch (RemoteException e1) {
          Logger.logException(HomeActivity.LOG_TAG2, e1);
        }
      } else {
        isRootedHidden = false;
        homeActivity.getApplicationContext();
      }
    }
    if (isRootedHidden) {
      Logger.logInfo(TAG, "is_rooted_hidden");
      return false;
    }
    boolean isEmulator = false;
    try {
      // Any reflection failure, or a null property value, lands in the catch and counts as not an
      // emulator.
      final boolean goldfish = getSystemProperty("ro.hardware").contains("goldfish");
      // The qemu property is ignored on Samsung devices; elsewhere any non-empty value marks an
      // emulator.
      final boolean emu = !Build.MANUFACTURER.equalsIgnoreCase("Samsung") && getSystemProperty("ro.kernel.qemu").length() > 0;
      final boolean sdk = getSystemProperty("ro.product.model").equals("sdk");
      isEmulator = emu || goldfish || sdk;
    } catch (Exception ex) {
      isEmulator = false;
    }
    if (isEmulator) {
      Logger.logInfo(TAG, "is_emulator");
      return false;
    }
    //Check if app is debuggable
    boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    if (!isDebuggable) {
      return true;
    } else {
      Logger.logInfo(TAG, "is_debuggable");
      return false;
    }
  }

  /**
   * Returns the System property based on the key.
   *
   * @param property input key
   * @return system property value
   */
  public static String getSystemProperty(String property) throws ClassNotFoundException,
      IllegalAccessException, NoSuchMethodException,
      InvocationTargetException {
    // SystemProperties is a hidden platform class, so it is reached by reflection. get is static,
    // so the target passed to invoke is ignored.
    Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
    return (String) systemPropertyClazz.getMethod("get", new Class[]{String.class})
                        .invoke(systemPropertyClazz, new Object[]{property});
  }

  /**
   * @return the app installation id, created on first use.
   */
  public synchronized static String getInstallationId(Context context) {
    // Synchronized so concurrent first calls create and read the file only once per process.
    if (installationId == null) {
      File installation = new File(context.getFilesDir(), "INSTALLATION");
      try {
        // The file is written only when missing, so the same id persists across restarts until app
        // data is cleared.
        if (!installation.exists())
          writeInstallationId(installation);
        installationId = readFileText(installation);
      } catch (Exception e) {
        // Any I/O or other failure becomes an unchecked exception for the caller.
        throw new RuntimeException(e);
      }
    }
    return installationId;
  }

  /**
   * The device id sent as "udid" (same as DeviceUtils.getUdid): the app installation id.
   */
  public static String getUdid(Context context) {
    return getInstallationId(context);
  }

  public static String readFileText(File installation) throws IOException {
    // Reads the whole file into one buffer sized from its length and decodes it with the platform
    // default charset.
    RandomAccessFile f = new RandomAccessFile(installation, "r");
    // read the file all at once
    byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    return new String(bytes);
  }

  public static void writeInstallationId(File installation) throws IOException {
    FileOutputStream out = new FileOutputStream(installation);
    // A random UUID with its dashes removed: 32 hex characters.
    String id = UUID.randomUUID().toString().replace("-", "");
    out.write(id.getBytes());
    out.close();
  }

}
