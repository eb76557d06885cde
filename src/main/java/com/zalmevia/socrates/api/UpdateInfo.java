/*
 * Builds an AppUpdate from check_for_updates fields, keeping the required version and a parsed
 * force flag.
 */
package com.zalmevia.socrates.api;

import app.model.AppUpdate;

/**
 * An app update offered by check_for_updates: the version the server requires, whether the
 * update is forced ("1" or "true") and the URL to get it from. It is the update that the update
 * notification shows (NotificationUtils takes it as its AppUpdate).
 */
public final class UpdateInfo extends AppUpdate {

    /** The version the user must update to; null when no update is required. */
    public final String versionRequired;
    /**
     * Set once in the constructor; the text constructor below turns the server's value into this
     * flag.
     */
    public final boolean forceUpdate;

    public UpdateInfo(String version, boolean forceUpdate) {
        super(null, version);
        this.versionRequired = version;
        this.forceUpdate = forceUpdate;
    }

    public UpdateInfo(String version, String forceUpdate) {
        // The text "1", "true" or "TRUE" forces the update; "0", "yes" or null does not.
        this(version, "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate));
    }
}
