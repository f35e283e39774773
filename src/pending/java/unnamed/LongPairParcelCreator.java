/*
 * Rebuilds LongPairParcel objects from a Parcel by reading two long values, and creates typed
 * arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LongPairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        long j = 0;
        long j2 = 0;
        // Reads entries until the parcel position reaches end. An l of 2 fills j, 3 fills j2, and
        // any other value is handed to A. Values that never appear stay 0.
        while (parcel.dataPosition() < end) {
            int t = SafeParcelReader.t(parcel);
            int l = SafeParcelReader.l(t);
            if (l == 2) {
                j = SafeParcelReader.w(parcel, t);
            } else if (l != 3) {
                SafeParcelReader.A(parcel, t);
            } else {
                j2 = SafeParcelReader.w(parcel, t);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new LongPairParcel(j, j2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LongPairParcel[i];
    }
}
