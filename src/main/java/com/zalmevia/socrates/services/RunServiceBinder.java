/*
 * Runs the root check inside the service's own process. It first scans the mount table line by
 * line for three markers, stopping at the first matching line, then probes a fixed list of file
 * paths and returns true on the first hit.
 */
package com.zalmevia.socrates.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Binder of RunService. isRunning runs in the separate ":runService" process and answers whether
 * root is present there even though the app process may have it hidden: a mounted Magisk or su
 * path in /proc/self/mounts, or an su binary on one of the usual paths. true means root was found.
 */
public class RunServiceBinder extends IRunService.RunServiceStub {

    /**
     * Paths are checked in this order with File.exists(); a path only has to exist, not be
     * executable.
     */
    public static final String[] SU_PATHS = {
            "/sbin/su", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/system/bin/failsafe/su", "/su/bin/su",
            "/system/app/Superuser.apk", "/cache/su", "/dev/su"
    };

    @Override
    public boolean isRunning() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lower-casing makes the marker match case-insensitive, and the spaces around /su
                // make it match only as a whole mount-point field.
                String lower = line.toLowerCase();
                if (lower.contains("magisk") || lower.contains("/sbin/.core") || lower.contains(" /su ")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // mounts not readable in this process: fall through to the path checks
        } finally {
            // Closing in finally runs on both the early return and the IOException path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
