/*
 * Numeric codes for kinds of media, with a reverse lookup from code to constant.
 */
package app.form;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.EnumSet;

public enum MediaType {
    IMAGE(0),
    AUDIO(1),
    SIGNATURE(2),
    DOWNLOAD(3);

    public int code;

    public static final SparseArray<MediaType> byCode = new SparseArray<>();

    static {
        EnumSet<MediaType> tmp = EnumSet.allOf(MediaType.class);
        for (MediaType m: tmp) byCode.put(m.code, m);
    }

    MediaType(int code) {
        this.code = code;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: SIGNATURE prints as "2".
        return String.format( "%d", code);
    }
}
