/*
 * Carries one parking quote and writes it to an Android Parcel by hand. writeToParcel and
 * createFromParcel must read and write the same fields in the same order. Lists go out as a count
 * followed by each element. Nullable ids and the event go out as a 0/1 flag followed by the value
 * only when the flag is 1.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.ixlarix.android.sdk.quote.DistanceData

data class QuoteModel(
  val requestId: String,
  val location: LocationModel,
  val purchaseOptions: List<ParkingRate>,
  val onDemandOptions: List<OnDemandOption2>,
  val nonBookableOptions: List<ParcelablePrice>,
  val sellerId: Long?,
  val venueId: Long?,
  val isEnhancedAirport: Boolean,
  val event: EventModel?,
  var pricingAccessCode: String? = null,
  var pricingAccessCodeExclusive: Boolean = false,
  val distance: DistanceData?,
  var pricePercentile: Double = 0.0
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<QuoteModel> {
    override fun createFromParcel(parcel: Parcel) =
      QuoteModel(
        parcel.readString()!!,
        LocationModel.createFromParcel(parcel),
        mutableListOf<ParkingRate>().apply {
          // The count written before the list tells how many elements to read back.
          repeat(parcel.readInt()) {
            add(parcelableCreator<ParkingRate>().createFromParcel(parcel))
          }
        },
        mutableListOf<OnDemandOption2>().apply {
          repeat(parcel.readInt()) {
            add(OnDemandOption2.CREATOR.createFromParcel(parcel))
          }
        },
        mutableListOf<ParcelablePrice>().apply {
          repeat(parcel.readInt()) {
            add(ParcelablePrice.createFromParcel(parcel))
          }
        },
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) EventModel.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readParcelable(QuoteModel::class.java.classLoader),
        parcel.readDouble()
      )

    override fun newArray(size: Int) = arrayOfNulls<QuoteModel>(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(requestId)
    location.writeToParcel(out, flags)
    out.writeInt(purchaseOptions.size)
    purchaseOptions.forEach { it.writeToParcel(out, flags) }
    out.writeInt(onDemandOptions.size)
    onDemandOptions.forEach { it.writeToParcel(out, flags) }
    out.writeInt(nonBookableOptions.size)
    nonBookableOptions.forEach { it.writeToParcel(out, flags) }
    // The flag lets the reader tell null apart from any real long value.
    if (sellerId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(sellerId)
    }
    if (venueId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(venueId)
    }
    out.writeInt(if (isEnhancedAirport) 1 else 0)
    if (event == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      event.writeToParcel(out, flags)
    }
    out.writeString(pricingAccessCode)
    out.writeInt(if (pricingAccessCodeExclusive) 1 else 0)
    // Writes the class name along with the data, so readParcelable can recreate the object.
    out.writeParcelable(distance, flags)
    out.writeDouble(pricePercentile)
  }
}
