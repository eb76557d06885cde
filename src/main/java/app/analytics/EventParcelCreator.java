/*
 * Reads an EventParcel from a parcel by dispatching on each field header's id until the end offset
 * given by the header.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class EventParcelCreator implements Parcelable.Creator<EventParcel> {
    @Override
    public final EventParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        EventParams eventParams = null;
        String origin = null;
        // Fields missing from the parcel keep these defaults, so an event written without a
        // timestamp reads back with 0.
        long timestamp = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id, while the
            // full header still goes to each read call.
            switch ((char) header) {
                default: {
                    // Unknown ids are skipped, so a parcel carrying extra fields still parses.
                    ParcelReader.skipField(header, parcel);
                    continue;
                }
                case 2: {
                    name = ParcelReader.readString(header, parcel);
                    continue;
                }
                case 3: {
                    eventParams = ParcelReader.readParcelable(parcel, header, EventParams.CREATOR);
                    continue;
                }
                case 4: {
                    origin = ParcelReader.readString(header, parcel);
                    continue;
                }
                case 5: {
                    timestamp = ParcelReader.readLong(header, parcel);
                    continue;
                }
            }
        }
        ParcelReader.checkEnd(end, parcel);
        EventParcel eventParcel = new EventParcel(name, eventParams, origin, timestamp);
        return eventParcel;
    }

    @Override
    public final EventParcel[] newArray(int size) {
        return new EventParcel[size];
    }
}
