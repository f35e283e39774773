/*
 * Rebuilds StringListParcel objects from a Parcel by reading two strings and a list of
 * StringListItem entries, and creates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class StringListParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int end = SafeParcelReader.B(parcel);
        String str2 = null;
        ArrayList list = ListFactory.newList();
        // Reads entries until end. An l of 2 sets str, 3 sets str2, and 4 replaces list with items
        // read through StringListItem.CREATOR; any other value goes to A. Absent strings stay
        // null, and an absent list stays the one from ListFactory.newList().
        while (parcel.dataPosition() < end) {
            int t = SafeParcelReader.t(parcel);
            int l = SafeParcelReader.l(t);
            if (l == 2) {
                str = SafeParcelReader.f(parcel, t);
            } else if (l == 3) {
                str2 = SafeParcelReader.f(parcel, t);
            } else if (l != 4) {
                SafeParcelReader.A(parcel, t);
            } else {
                list = SafeParcelReader.j(parcel, t, StringListItem.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new StringListParcel(str, str2, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringListParcel[i];
    }
}
