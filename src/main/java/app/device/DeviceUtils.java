/*
 * Static device helpers. getUdid only hands off to RootDetector.getInstallationId, which decides
 * the id's format and where it is stored.
 */
package app.device;

import android.content.Context;

import app.helpers.RootDetector;

/**
 * Device identity helpers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device id sent as "udid" with login and registration: the app installation id (32 hex
     * characters kept in files/INSTALLATION), created on first use.
     */
    public static String getUdid(Context context) {
        return RootDetector.getInstallationId(context);
    }
}
