/*
 * Holds a ticket's embedded resources, mapped from JSON keys with a "pw:" prefix, and implements
 * Parcelable by hand. writeToParcel and the private creator must agree on order: location first,
 * then each nullable field as a 0/1 presence int followed by its data when 1, and addOns as a
 * count followed by that many entries. Changing one side without the other misreads every later
 * field.
 */
package com.ixlarix.android.sdk.ticket

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.common.integration.Integration
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * generateAdapter makes Moshi use TicketEmbeddedJsonAdapter; addOns is the only parameter with a
 * default, used when "pw:add_ons" is absent.
 */
@JsonClass(generateAdapter = true)
data class TicketEmbedded(
    @Json(name = "pw:location") val location: Location,
    @Json(name = "pw:receipt") val receipt: Receipt?,
    @Json(name = "pw:vehicle") val vehicle: Vehicle?,
    @Json(name = "pw:scheduled_end_quote") val scheduledEndQuote: ScheduledEndQuote?,
    @Json(name = "pw:add_ons") val addOns: List<TicketAddOnOption> = listOf(),
    @Json(name = "pw:user_integration") val userIntegration: Integration?
) : Parcelable {

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        location.writeToParcel(out, flags)
        if (receipt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            receipt.writeToParcel(out, flags)
        }
        if (vehicle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            vehicle.writeToParcel(out, flags)
        }
        if (scheduledEndQuote == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            scheduledEndQuote.writeToParcel(out, flags)
        }
        // The count goes first so the reader knows how many entries to create.
        out.writeInt(addOns.size)
        for (addOn in addOns) {
            addOn.writeToParcel(out, flags)
        }
        if (userIntegration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userIntegration.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketEmbedded> = TicketEmbeddedCreator()
    }

    private class TicketEmbeddedCreator : Parcelable.Creator<TicketEmbedded> {
        override fun createFromParcel(parcel: Parcel): TicketEmbedded {
            // Named arguments are evaluated in the order written, which matches the write order,
            // so each readInt consumes the flag or count written just before its field.
            return TicketEmbedded(
                location = Location.CREATOR.createFromParcel(parcel),
                receipt = if (parcel.readInt() == 0) null else Receipt.CREATOR.createFromParcel(parcel),
                vehicle = if (parcel.readInt() == 0) null else parcelableCreator<Vehicle>().createFromParcel(parcel),
                scheduledEndQuote = if (parcel.readInt() == 0) null else ScheduledEndQuote.CREATOR.createFromParcel(parcel),
                addOns = MutableList(parcel.readInt()) { parcelableCreator<TicketAddOnOption>().createFromParcel(parcel) },
                userIntegration = if (parcel.readInt() == 0) null else Integration.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<out TicketEmbedded?> = arrayOfNulls(size)
    }
}
