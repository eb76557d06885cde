/*
 * Rebuilds a Record from a parcel holding a header followed by fields, each introduced by an int
 * whose low 16 bits are the field id. Fields can come in any order, and ids without a case are
 * skipped. Any field that is absent keeps its default of 0, false or null.
 */
package proto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends, which bounds
        // the loop below.
        int end = ParcelReader.readHeader(parcel);
        long firstLong = 0;
        long secondLong = 0;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        Bundle bundle = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps only the low 16 bits as the id, while every reader still
            // receives the whole header int.
            switch ((char) readInt) {
                case 1:
                    firstLong = ParcelReader.readLong(readInt, parcel);
                    break;
                case 2:
                    secondLong = ParcelReader.readLong(readInt, parcel);
                    break;
                case 3:
                    flag = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 4:
                    firstText = ParcelReader.readString(readInt, parcel);
                    break;
                case 5:
                    secondText = ParcelReader.readString(readInt, parcel);
                    break;
                case 6:
                    thirdText = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    bundle = ParcelReader.readBundle(readInt, parcel);
                    break;
                default:
                    // Skipping an unknown field moves past its data, so later fields can still be
                    // read.
                    ParcelReader.skip(readInt, parcel);
                    break;
            }
        }
        // Runs only after the loop has reached the end position, just before the Record is built.
        ParcelReader.ensureAtEnd(end, parcel);
        return new Record(firstLong, secondLong, flag, firstText, secondText, thirdText, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The array slots start as null; the caller fills them.
        return new Record[size];
    }
}
