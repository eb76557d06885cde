/*
 * Immutable record of a named value for an app, checked on construction. App id and name must be
 * non-empty and value non-null, while origin may be null.
 */
package app.analytics;

import checks.Require;

public final class EventValue {
    public final String appId;
    public final String origin;
    public final String name;
    public final Object value;
    public final long timestamp;

    public EventValue(String appId, String origin, String name, long timestamp, Object value) {
        Require.notEmpty(appId);
        Require.notEmpty(name);
        Require.notNull(value);
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
    }
}
