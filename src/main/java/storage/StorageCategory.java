/*
 * Fixed summary of one category except fraction, which is filled in after construction. entries
 * and files are the same list object, so a change through one shows through the other.
 */
package storage;

import android.graphics.drawable.Drawable;

import com.zalmevia.socrates.realm.models.DocItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One app on the storage screen: its icon, title, colour and total local size, with the entries
 * (folders and files) that make it up. Natural order is by size; SIZE_ORDER orders equal sizes by
 * name.
 */
public final class StorageCategory implements Comparable<StorageCategory> {

    /**
     * Size first, then name (case-insensitive); used to order the zero-size tail of the list.
     */
    public static final Comparator<StorageCategory> SIZE_ORDER = new Comparator<StorageCategory>() {
        @Override
        public int compare(StorageCategory a, StorageCategory b) {
            // Ascending: smaller sizes first.
            int bySize = Long.compare(a.size, b.size);
            if (bySize != 0) {
                return bySize;
            }
            // Equal sizes fall back to the name, compared ignoring case, with null treated as the
            // empty string. Names b and A at 0 bytes sort A then b, and a null name sorts first.
            return String.CASE_INSENSITIVE_ORDER.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
        }
    };

    public final Drawable icon;
    public final String name;
    /** same as name (the app title) */
    public final String title;
    /** bytes stored locally for the whole app */
    public final long size;
    /** colour name or #RRGGBB, for Color.parseColor */
    public final String color;
    public final ArrayList<StorageEntry> entries;
    /** the entries whose documents a delete of this category affects */
    public final List<StorageEntry> files;
    /** the app's root DocItem, or null */
    public final DocItem docItem;
    /** share of the total storage, 0..1 (set by the storage screen) */
    public float fraction;

    public StorageCategory(Drawable icon, String name, long size, String color,
                           ArrayList<StorageEntry> entries, DocItem docItem) {
        this.icon = icon;
        this.name = name;
        this.title = name;
        this.size = size;
        this.color = color;
        // A null entries argument becomes a new empty list, so entries and files are never null.
        this.entries = entries != null ? entries : new ArrayList<StorageEntry>();
        this.files = this.entries;
        this.docItem = docItem;
    }

    @Override
    public int compareTo(StorageCategory other) {
        // Natural order ignores the name, so categories of equal size compare as 0; use SIZE_ORDER
        // when the order of ties must be fixed.
        return Long.compare(this.size, other.size);
    }
}
