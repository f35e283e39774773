package com.ixlarix.android.sdk.location

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.internal.LocationEmbedded
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import com.ixlarix.android.sdk.location.photo.Photo
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Contains location details like address, entrances, photos, etc.
 * @property id ID of a location.
 * @property name Name of a location.
 * @property address1 First line of a street address.
 * @property address2 Second line of a street address or null if none.
 * @property city City.
 * @property state State, province, etc.
 * @property country Country code or null if not specified.
 * @property postalCode Postal code, ZIP code, etc.
 * @property currency Currency code.
 * @property entrances List of entrances of a location.
 * @property photos List of photos of a location.
 * @property timezone Time zone identifier or null if not specified.
 * @property description Location description or null if none.
 * @property ratingSummary A quick summary of aggregated location ratings.
 * @property hours A list of operational hours of a location.
 * @property directions Plain text directions of how to get to a location or null if none.
 * @property scanFormat Barcode format used for a location.
 * @property validationMethod Validation method used for a location.
 * @property onDemandIntegrations Info about available on-demand integrations.
 */
@JsonClass(generateAdapter = true)
data class Location(
  @Json(name = "id") val id: String,
  @Json(name = "name") val name: String,
  @Json(name = "address1") val address1: String,
  @Json(name = "address2") val address2: String?,
  @Json(name = "city") val city: String,
  @Json(name = "state") val state: String,
  @Json(name = "postal_code") val postalCode: String = "",
  @Json(name = "country") val country: String?,
  @Json(name = "currency") val currency: String,
  @Json(name = "entrances") val entrances: List<Entrance>,
  @Json(name = "photos") val photos: List<Photo>,
  @Json(name = "timezone") val timezone: String?,
  @Json(name = "description") val description: String?,
  @Json(name = "rating_summary") val ratingSummary: RatingSummary = RatingSummary(),
  @Json(name = "scan_format") val scanFormat: String?,
  @Json(name = "validation_method") val validationMethod: String?,
  @Json(name = "directions") val directions: String?,
  @Json(name = "hours") val hours: List<String> = emptyList(),
  @Json(name = "on_demand_integrations") val onDemandIntegrations: OnDemandIntegrations = OnDemandIntegrations(),
  @Json(name = "on_demand_disclaimers") val onDemandDisclaimers: List<String> = emptyList(),
  @Json(name = "supports_booking_extension") val isBookingExtensionSupported: Boolean = false,
  @Json(name = "_embedded") internal val embedded: LocationEmbedded = LocationEmbedded()
) : Parcelable {

  // Exposes the seller from the internal embedded data without making embedded public.
  val seller get() = embedded.seller

  override fun describeContents() = 0

  // Fields are written by position, not name, so this order must match createFromParcel exactly.
  // Adding, removing or reordering a write without the same change there shifts every later read.
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(name)
    out.writeString(address1)
    out.writeString(address2)
    out.writeString(city)
    out.writeString(state)
    out.writeString(postalCode)
    out.writeString(country)
    out.writeString(currency)
    // Each list is written as its size followed by its elements, so the reader knows how many to
    // read back.
    out.writeInt(entrances.size)
    entrances.forEach { it.writeToParcel(out, flags) }
    out.writeInt(photos.size)
    photos.forEach { it.writeToParcel(out, flags) }
    out.writeString(timezone)
    out.writeString(description)
    ratingSummary.writeToParcel(out, flags)
    out.writeString(scanFormat)
    out.writeString(validationMethod)
    out.writeString(directions)
    out.writeStringList(hours)
    onDemandIntegrations.writeToParcel(out, flags)
    out.writeStringList(onDemandDisclaimers)
    // The Boolean is written as 1 or 0, and createFromParcel treats any non-zero value as true.
    out.writeInt(if (isBookingExtensionSupported) 1 else 0)
    embedded.writeToParcel(out, flags)
  }

  // Naming the companion CREATOR gives Location the static CREATOR field that Parcelable requires.
  companion object CREATOR : Parcelable.Creator<Location> {
    /**
     * Fields that are non-null in the class are always written from non-null values, so the !!
     * reads hold for parcels written by writeToParcel. For lists, a size of 0 gives the empty
     * range 1..0 and an empty list, and a size of 3 reads three elements.
     */
    override fun createFromParcel(parcel: Parcel) = Location(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        address1 = parcel.readString()!!,
        address2 = parcel.readString(),
        city = parcel.readString()!!,
        state = parcel.readString()!!,
        postalCode = parcel.readString()!!,
        country = parcel.readString(),
        currency = parcel.readString()!!,
        entrances = (1..parcel.readInt()).map { Entrance.CREATOR.createFromParcel(parcel) },
        photos = (1..parcel.readInt()).map { Photo.CREATOR.createFromParcel(parcel) },
        timezone = parcel.readString(),
        description = parcel.readString(),
        ratingSummary = RatingSummary.CREATOR.createFromParcel(parcel),
        scanFormat = parcel.readString(),
        validationMethod = parcel.readString(),
        directions = parcel.readString(),
        hours = parcel.createStringArrayList()!!,
        onDemandIntegrations = OnDemandIntegrations.CREATOR.createFromParcel(parcel),
        onDemandDisclaimers = parcel.createStringArrayList()!!,
        isBookingExtensionSupported = parcel.readInt() != 0,
        embedded = parcelableCreator<LocationEmbedded>().createFromParcel(parcel))

    /**
     * Required by Parcelable.Creator. Every slot starts as null.
     */
    override fun newArray(size: Int) = arrayOfNulls<Location>(size)
  }
}
