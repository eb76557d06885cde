/*
 * Units for an interval, each with a numeric code. toString prints the code, and byCode turns a
 * code back into its unit.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;

public enum IntervalUnit
{
    NONE(0),
    MINUTE(1),
    HOUR(2),
    DAY(3);

    public int code;

    private IntervalUnit(int code) { this.code = code; }

    @Override
    public final String toString() { return String.format("%d", code); }

    /**
     * A code with no matching unit looks up as null.
     */
    public static final SparseArray<IntervalUnit> byCode = new SparseArray<IntervalUnit>();

    static
    {
        for (IntervalUnit intervalUnit : EnumSet.allOf(IntervalUnit.class))
        {
            byCode.put(intervalUnit.code, intervalUnit);
        }
    }
}
