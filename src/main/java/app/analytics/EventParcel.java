/*
 * Holds an event's name, parameters, origin and creation timestamp. writeToParcel lays these out
 * as fields 2 to 5, and EventParcelCreator reads them back by the same ids, so the two must change
 * together.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.b0_2;

import checks.Require;
import common.ParcelWriter;
import parcels.ParcelableBase;
import text.StringBuilders;

public final class EventParcel extends ParcelableBase {
    public static final Parcelable.Creator<EventParcel> CREATOR = new EventParcelCreator();
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long creationTimestamp;

    @Override
    public final String toString() {
        String originText = this.origin;
        String nameText = this.name;
        String paramsText = String.valueOf(this.params);
        // These values only size the builder; the resulting text is the same whatever capacity is
        // chosen.
        int nameAndOrigin = b0_2.e(nameText, b0_2.e(originText, 21));
        int capacity = paramsText.length() + nameAndOrigin;
        return StringBuilders.appendAll(new StringBuilder(capacity).append("origin=").append(originText).append(",name=").append(nameText), ",params=", paramsText);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is passed to endObject to close the object after all fields are written.
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeParcelable(parcel, 3, this.params, flags);
        ParcelWriter.writeString(parcel, 4, this.origin);
        ParcelWriter.writeLong(parcel, 5, this.creationTimestamp);
        ParcelWriter.endObject(start, parcel);
    }

    /**
     * Copies an existing event under a new timestamp; name, params and origin are shared
     * references, not copies.
     */
    public EventParcel(EventParcel eventParcel, long creationTimestamp) {
        Require.notNull(eventParcel);
        this.name = eventParcel.name;
        this.params = eventParcel.params;
        this.origin = eventParcel.origin;
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * Performs no checks, so any field may be null, as when a parcel omits it.
     */
    public EventParcel(String name, EventParams eventParams, String origin, long creationTimestamp) {
        this.name = name;
        this.params = eventParams;
        this.origin = origin;
        this.creationTimestamp = creationTimestamp;
    }
}
