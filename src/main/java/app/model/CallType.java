/*
 * Maps raw call-type codes to enum constants through a lookup table filled once.
 */
package app.model;

import android.util.SparseArray;

import java.util.EnumSet;

/**
 * Kind of a call notification, from the raw "call_type" code of the push params. Voice calls get
 * the phone icon; every other type is shown as a video call.
 */
public enum CallType {
    VIDEO(0),
    VOICE(1);

    public final int code;

    CallType(int code) {
        this.code = code;
    }

    /**
     * Keyed by code. Unknown codes map to null.
     */
    public static final SparseArray<CallType> types = new SparseArray<CallType>();

    static {
        for (CallType type : EnumSet.allOf(CallType.class)) {
            types.put(type.code, type);
        }
    }
}
