/*
 * Actions on an item, None or Delete, each with a numeric code. byCode maps a code back to its
 * action, and toString returns the code as text.
 */
package app.model2;

import android.util.SparseArray;

import java.util.EnumSet;

public enum ItemAction
{
    None(0),
    Delete(1);

    public int code;

    private ItemAction(int code) { this.code = code; }

    @Override
    public final String toString() { return String.format("%d", code); }

    public static final SparseArray<ItemAction> byCode = new SparseArray<ItemAction>();

    static
    {
        for (ItemAction itemAction : EnumSet.allOf(ItemAction.class))
        {
            byCode.put(itemAction.code, itemAction);
        }
    }
}
