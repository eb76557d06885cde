package com.zalmevia.socrates.api;

/**
 * An app update offered by check_for_updates: the version the server requires, whether the
 * update is forced ("1" or "true") and the URL to get it from.
 */
public final class UpdateInfo {

    public final String version;
    /** The version the user must update to; null when no update is required. */
    public final String versionRequired;
    public final boolean forceUpdate;
    public String url;

    public UpdateInfo(String version, boolean forceUpdate) {
        this.version = version;
        this.versionRequired = version;
        this.forceUpdate = forceUpdate;
    }

    public UpdateInfo(String version, String forceUpdate) {
        this(version, "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate));
    }
}
