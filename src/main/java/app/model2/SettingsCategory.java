/*
 * Settings categories, each with a numeric code. byCode maps a code back to its category, and
 * toString returns the code rather than the constant's name.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;

public enum SettingsCategory
{
    None(0),
    Profile(1),
    Wifi(2),
    PrivacyPolicy(3),
    Security(4),
    Storage(5),
    Account(6);

    public int code;

    private SettingsCategory(int code) { this.code = code; }

    @Override
    public final String toString() { return String.format("%d", code); }

    public static final SparseArray<SettingsCategory> byCode = new SparseArray<SettingsCategory>();

    /**
     * Each constant's code is stored as the key, so byCode.get(4) returns Security.
     */
    static
    {
        for (SettingsCategory settingsCategory : EnumSet.allOf(SettingsCategory.class))
        {
            byCode.put(settingsCategory.code, settingsCategory);
        }
    }
}
