/*
 * Describes a scheduled-end quote for a location and seller: time strings, a quote type and
 * on-demand options, read from JSON by a generated Moshi adapter. start_time defaults to empty and
 * on_demand_options to an empty list when absent. As a Parcelable it writes the scalar fields in
 * declaration order, then a count followed by each option, and its creator reads them back in
 * exactly that order.
 */
package com.ixlarix.android.sdk.ticket

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.quote.ondemandoptions.OnDemandOption
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ScheduledEndQuote(
	@Json(name = "location_id") val locationId: String,
    @Json(name = "start_time") val startTime: String = "",
    @Json(name = "min_start") val minStart: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "max_end") val maxEnd: String,
    @Json(name = "quote_type") val quoteType: String,
    @Json(name = "seller_id") val sellerId: Long,
    @Json(name = "on_demand_options") val onDemandOptions: List<OnDemandOption> = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
        parcel.writeString(startTime)
        parcel.writeString(minStart)
        parcel.writeString(endTime)
        parcel.writeString(maxEnd)
        parcel.writeString(quoteType)
        parcel.writeLong(sellerId)
        // The size prefix tells createFromParcel how many options to read; each option writes its
        // fields inline through its own writeToParcel.
        parcel.writeInt(onDemandOptions.size)
        onDemandOptions.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledEndQuote> = ScheduledEndQuoteCreator()

        private class ScheduledEndQuoteCreator : Parcelable.Creator<ScheduledEndQuote> {
            override fun createFromParcel(parcel: Parcel): ScheduledEndQuote {
                val locationId = parcel.readString()
                val startTime = parcel.readString()
                val minStart = parcel.readString()
                val endTime = parcel.readString()
                val maxEnd = parcel.readString()
                val quoteType = parcel.readString()
                val sellerId = parcel.readLong()
                val onDemandOptions = mutableListOf<OnDemandOption>()
                // List(n) runs the lambda n times only for its side effect of adding to
                // onDemandOptions; a count of 0 leaves the list empty.
                List(parcel.readInt()) {
                    onDemandOptions.add(OnDemandOption.CREATOR.createFromParcel(parcel))
                }

                // Any string read back as null fails its non-null assertion with a
                // NullPointerException.
                return ScheduledEndQuote(
                    locationId!!,
                    startTime!!,
                    minStart!!,
                    endTime!!,
                    maxEnd!!,
                    quoteType!!,
                    sellerId,
                    onDemandOptions
                )
            }

            override fun newArray(size: Int): Array<ScheduledEndQuote?> {
                return arrayOfNulls(size)
            }
        }
    }
}
