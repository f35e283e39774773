/*
 * Parcelable status that holds an int code and a message, written as fields 2 and 3.
 * StatusMessageCreator, exposed as CREATOR, is its Parcelable creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusMessage extends SafeParcelableBase {
    public static final Parcelable.Creator<StatusMessage> CREATOR = new StatusMessageCreator();
    private int code;
    private String message;

    StatusMessage(int i, String str) {
        this.code = i;
        this.message = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned by beginObjectHeader goes back to finishObjectHeader to close the
        // object after both fields are written.
        int a = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.code);
        ParcelWriter.writeString(parcel, 3, this.message, false);
        ParcelWriter.finishObjectHeader(parcel, a);
    }

    private StatusMessage() {
    }
}
