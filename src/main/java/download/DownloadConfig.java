package download;

/**
 * Global configuration
 *
 */

public final class DownloadConfig {

    /**
     * Key used to set whether download logging is enabled.
     */
    public static String loggingEnabledKey = DownloadConfig.class.getPackage() + ".DOWNLOAD_LOGGING_ENABLED";

}
