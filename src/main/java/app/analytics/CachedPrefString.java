/*
 * Keeps one string preference in memory alongside its SharedPreferences entry, and writes through
 * only when the value changes.
 */
package app.analytics;

import android.content.SharedPreferences;

import checks.Require;

public final class CachedPrefString {
    public final String key;
    public final ApiRequest owner;
    public boolean initialized;
    public String value;

    public final void setValue(String newValue) {
        if (AnalyticsUtils.equal(newValue, this.value)) {
            return;
        }
        // apply() commits asynchronously, but the cached field is updated right after, so reads
        // through this object see the new value at once.
        SharedPreferences.Editor editor = owner.getPreferences().edit();
        editor.putString(key, newValue);
        editor.apply();
        value = newValue;
    }

    public CachedPrefString(ApiRequest preferenceContainer, String key) {
        owner = preferenceContainer;
        Require.notEmpty(key);
        this.key = key;
    }
}
