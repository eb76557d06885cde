/*
 * Reads a UserAttributeParcel field by field up to the end offset and collects each value into
 * locals. It then builds the result once through the eight-argument constructor, which uses type
 * to decide whether the float or the double becomes the stored double.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class UserAttributeParcelCreator
implements Parcelable.Creator<UserAttributeParcel> {
    @Override
    public final UserAttributeParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        String origin = null;
        String stringValue = null;
        Long longValue = null;
        Float floatValue = null;
        Double doubleValue = null;
        // Absent fields keep these defaults. With no field 1 the type is 0, so any float that was
        // read is dropped and doubleValue is used.
        long timestamp = 0L;
        int type = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1: {
                    type = ParcelReader.readInt(header, parcel);
                    continue;
                }
                case 2: {
                    name = ParcelReader.readString(header, parcel);
                    continue;
                }
                case 3: {
                    timestamp = ParcelReader.readLong(header, parcel);
                    continue;
                }
                case 4: {
                    int size = ParcelReader.readSize(header, parcel);
                    // A zero-size field 4 means an explicit null; otherwise the size must match
                    // the 8 bytes of a long before reading.
                    if (size == 0) {
                        longValue = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, size, 8);
                    longValue = parcel.readLong();
                    continue;
                }
                case 5: {
                    // Kept only if type is 1; for type 2, as UserAttributeParcel writes it, the
                    // constructor discards it.
                    floatValue = ParcelReader.readFloatObject(header, parcel);
                    continue;
                }
                case 6: {
                    stringValue = ParcelReader.readString(header, parcel);
                    continue;
                }
                case 7: {
                    origin = ParcelReader.readString(header, parcel);
                    continue;
                }
                case 8: {
                    int size = ParcelReader.readSize(header, parcel);
                    // Same null and 8-byte rule as field 4, applied to the double.
                    if (size == 0) {
                        doubleValue = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, size, 8);
                    doubleValue = parcel.readDouble();
                    continue;
                }
                default: {
                    // Unknown ids are skipped so the loop moves past them.
                    ParcelReader.skipField(header, parcel);
                }
            }
        }
        ParcelReader.checkEnd(end, parcel);
        UserAttributeParcel userAttributeParcel = new UserAttributeParcel(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
        return userAttributeParcel;
    }

    @Override
    public final UserAttributeParcel[] newArray(int size) {
        return new UserAttributeParcel[size];
    }
}
