/*
 * Rebuilds EventParams from a parcel by scanning its fields up to the recorded end and keeping
 * only the bundle in field 2.
 */
package app.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class EventParamsCreator implements Parcelable.Creator<EventParams> {
    @Override
    public final EventParams createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. Other ids are
            // skipped, and if field 2 never appears the params wrap a null bundle.
            if (((char) readInt) != 2) {
                ParcelReader.skipField(readInt, parcel);
            } else {
                bundle = ParcelReader.readBundle(readInt, parcel);
            }
        }
        ParcelReader.checkEnd(end, parcel);
        return new EventParams(bundle);
    }

    @Override
    public final EventParams[] newArray(int i) {
        return new EventParams[i];
    }
}
