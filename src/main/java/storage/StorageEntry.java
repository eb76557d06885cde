/*
 * Row data for the storage list, ordered like StorageCategory but with size held as a boxed Long.
 * Every field is fixed at construction except customName.
 */
package storage;

import android.graphics.drawable.Drawable;

import com.zalmevia.socrates.realm.models.DocItem;

import java.util.Comparator;

/**
 * One row of the storage screen: a folder (or the loose "Files" of an app) with the bytes it holds
 * on the device. Natural order is by size; SIZE_ORDER orders equal sizes by name.
 */
public final class StorageEntry implements Comparable<StorageEntry> {

    /**
     * Size first, then name (case-insensitive); used to order the zero-size tail of the list.
     */
    public static final Comparator<StorageEntry> SIZE_ORDER = new Comparator<StorageEntry>() {
        @Override
        public int compare(StorageEntry a, StorageEntry b) {
            // Long.compareTo on the boxed sizes, ascending. The constructor takes a primitive
            // long, so size is never null here.
            int bySize = a.size.compareTo(b.size);
            if (bySize != 0) {
                return bySize;
            }
            // Equal sizes compare by name ignoring case, with null as the empty string, so
            // zero-byte folders come out in alphabetical order.
            return String.CASE_INSENSITIVE_ORDER.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
        }
    };

    public final Drawable icon;
    /** label shown for the row (folder name or "Files") */
    public final String name;
    /** title of the app the row belongs to, or null */
    public final String parentName;
    /** bytes stored locally */
    public final Long size;
    /** id of the DocItem (or the storage path when there is none) */
    public final String docId;
    public final DocItem docItem;
    /** name of the folder as opened from this row */
    public final String fileName;
    /** optional name that replaces fileName when the folder is opened */
    public String customName;

    public StorageEntry(Drawable icon, String name, String parentName, long size, String docId, DocItem docItem) {
        this.icon = icon;
        this.name = name;
        this.parentName = parentName;
        // The primitive argument is autoboxed into the Long field.
        this.size = size;
        this.docId = docId;
        this.docItem = docItem;
        this.fileName = name;
    }

    @Override
    public int compareTo(StorageEntry other) {
        // Equal sizes compare as 0 whatever the names.
        return this.size.compareTo(other.size);
    }
}
