/*
 * Parcels two quotes by writing cheapest, then closest, through QuoteModel's own writeToParcel.
 * CREATOR reads both with QuoteModel.CREATOR in that same order, so both sides must keep the order
 * in step.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CuratedQuotesModel(
  val cheapest: QuoteModel,
  val closest: QuoteModel
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    cheapest.writeToParcel(out, flags)
    closest.writeToParcel(out, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CuratedQuotesModel> =
      object : Parcelable.Creator<CuratedQuotesModel> {
        override fun createFromParcel(parcel: Parcel): CuratedQuotesModel {
          val creator = QuoteModel.CREATOR
          return CuratedQuotesModel(
            creator.createFromParcel(parcel),
            creator.createFromParcel(parcel)
          )
        }

        override fun newArray(size: Int): Array<CuratedQuotesModel?> = arrayOfNulls(size)
      }
  }
}
