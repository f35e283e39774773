/*
 * Rebuilds a ResultParcel from a Parcel by reading tagged fields until the end position taken from
 * SafeParcelReader. Fields 2, 3 and 5 are kept as the text, info and extras.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.B(parcel);
      String text = null;
      ResultInfo info = null;
      ResultExtras extras = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.t(parcel);
         // Field 4 shares the default branch with unknown ids, so it is never stored, and any
         // field that is absent stays null.
         switch(SafeParcelReader.l(header)) {
         case 2:
            text = SafeParcelReader.f(parcel, header);
            break;
         case 3:
            info = SafeParcelReader.e(parcel, header, ResultInfo.CREATOR);
            break;
         case 4:
         default:
            SafeParcelReader.A(parcel, header);
            break;
         case 5:
            extras = SafeParcelReader.e(parcel, header, ResultExtras.CREATOR);
         }
      }

      SafeParcelReader.k(parcel, end);
      return new ResultParcel(text, info, extras);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ResultParcel[size];
   }
}
