/*
 * Holds a user attribute's name, timestamp, origin and one value stored as a Long, Double or
 * String, with a type field recording the layout. writeToParcel emits fields 1 to 8 except 5.
 * UserAttributeParcelCreator reads them back through the eight-argument constructor, which maps
 * the float field into doubleValue when type is 1.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Require;
import common.ParcelWriter;
import parcels.ParcelableBase;

public final class UserAttributeParcel extends ParcelableBase {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();
    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    /**
     * Builds the fixed "_sno" attribute with type 2, timestamp 0 and no value.
     */
    public UserAttributeParcel() {
        Require.notEmpty("_sno");
        this.type = 2;
        this.name = "_sno";
        this.timestamp = 0L;
        this.longValue = null;
        this.doubleValue = null;
        this.stringValue = null;
        this.origin = null;
    }

    public UserAttributeParcel(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 takes its double from floatValue and ignores the doubleValue argument; any other
        // type does the reverse. Example: type 1 with floatValue 1.5f gives doubleValue 1.5.
        if (version == 1) {
            Double converted = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
            this.doubleValue = converted;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttributeParcel(EventValue value) {
        this(value.name, value.origin, value.timestamp, value.value);
    }

    /**
     * Accepts only null, Long, String or Double values. An Integer or Float throws
     * IllegalArgumentException, so callers must widen first. At most one value field ends up set.
     */
    public UserAttributeParcel(String name, String origin, long timestamp, Object value) {
        Require.notEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    /**
     * Returns the first non-null of long, double and string. This order only matters for instances
     * built through the eight-argument constructor, which can set several.
     */
    public final Object getValue() {
        Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeInt(parcel, 1, this.type);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeLong(parcel, 3, this.timestamp);
        // The long and double are written only when non-null, so the reader finds them absent and
        // keeps null.
        Long longValue = this.longValue;
        if (longValue != null) {
            // Header for field 4 with an 8-byte payload.
            parcel.writeInt(524292);
            parcel.writeLong(longValue);
        }
        // Field 5 is never written, so a parcel from this class reads back with a null float.
        ParcelWriter.writeString(parcel, 6, this.stringValue);
        ParcelWriter.writeString(parcel, 7, this.origin);
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            // Header for field 8 with an 8-byte payload.
            parcel.writeInt(524296);
            parcel.writeDouble(doubleValue);
        }
        ParcelWriter.endObject(start, parcel);
    }
}
