/*
 * Holds a name, a value and an expiry time; only active can change after construction, and it
 * starts false.
 */
package app.analytics;

public final class ConfigEntry {
    public boolean active;
    public final long expiresAt;
    public final String name;
    public final String value;

    public ConfigEntry(String str, String str2, long j) {
        this.name = str;
        this.value = str2;
        this.expiresAt = j;
        this.active = false;
    }
}
