/*
 * Parcelable that holds two strings, two ints and a timestamp. writeToParcel writes them and the
 * parcel constructor reads them back in the same order, reached through CREATOR.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareMetadata implements Parcelable {

	/**
	 * Android calls this to rebuild instances from a parcel and to allocate typed arrays.
	 */
	public static final Creator<ShareMetadata> CREATOR = new Creator() {
		public final ShareMetadata createFromParcel(Parcel parcel) {
			return new ShareMetadata(parcel);
		}

		public final Object[] newArray(int size) {
			return new ShareMetadata[size];
		}
	};
	public String title;
	public String subtitle;
	public int count;
	public int rank;
	public long timestamp;

	public ShareMetadata() {
	}

	/**
	 * Reads must match the write order; a mismatch shifts every later field.
	 */
	public ShareMetadata(Parcel parcel) {
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.count = parcel.readInt();
		this.rank = parcel.readInt();
		this.timestamp = parcel.readLong();
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int flags) {
		// Same order as the parcel constructor reads
		parcel.writeString(this.title);
		parcel.writeString(this.subtitle);
		parcel.writeInt(this.count);
		parcel.writeInt(this.rank);
		parcel.writeLong(this.timestamp);
	}
}
