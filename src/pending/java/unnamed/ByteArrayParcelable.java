/*
 * Parcelable wrapper around one byte array, written in the safe-parcel format as field 2 between
 * an object header and its finish.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayParcelable> CREATOR = new ByteArrayCreator();
    private byte[] data;

    public ByteArrayParcelable(byte[] data) {
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position must be passed to finishObjectHeader so the header can be
        // completed.
        int safeHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 2, this.data, false);
        SafeParcelWriter.finishObjectHeader(parcel, safeHeader);
    }

    /**
     * The no-argument constructor starts with an empty array.
     */
    ByteArrayParcelable() {
        this(new byte[0]);
    }
}
