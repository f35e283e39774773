/*
 * Carries a booking's embedded related resources, read from JSON keys prefixed with pw:, and lets
 * them pass between Android components as a Parcel. The location is required, while the other
 * seven may be absent. writeToParcel and CREATOR.createFromParcel must handle the same fields in
 * the same order, because a Parcel stores no field names.
 */
package com.ixlarix.android.sdk.bookings.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.bookings.Session
import com.ixlarix.android.sdk.bookings.parkingpass.Customer
import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPass
import com.ixlarix.android.sdk.bookings.share.BookingShare
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.Review
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class BookingEmbedded(
    @Json(name = "pw:location") val location: Location,
    @Json(name = "pw:parking_pass") val parkingPass: ParkingPass?,
    @Json(name = "pw:receipt") val receipt: Receipt?,
    @Json(name = "pw:vehicle") val vehicle: Vehicle?,
    @Json(name = "pw:customer") val customer: Customer?,
    @Json(name = "pw:booking_share") val bookingShare: BookingShare?,
    @Json(name = "pw:review") val review: Review?,
    @Json(name = "pw:session") val session: Session?,
) : Parcelable {
    /**
     * Returns 0, which reports that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Location is written with no presence marker because it can't be null. Each nullable field
     * after it writes an int flag: 0 for null, or 1 followed by the object's own payload. For
     * instance, a null vehicle adds only a 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        location.writeToParcel(parcel, flags)
        if (parkingPass == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parkingPass.writeToParcel(parcel, flags)
        }
        if (receipt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receipt.writeToParcel(parcel, flags)
        }
        if (vehicle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vehicle.writeToParcel(parcel, flags)
        }
        if (customer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customer.writeToParcel(parcel, flags)
        }
        if (bookingShare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bookingShare.writeToParcel(parcel, flags)
        }
        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            review.writeToParcel(parcel, flags)
        }
        if (session == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            session.writeToParcel(parcel, flags)
        }
    }

    internal companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BookingEmbedded> = object : Parcelable.Creator<BookingEmbedded> {
            // Constructor arguments are evaluated left to right, so each flag is read just before
            // the payload it guards, matching the order in writeToParcel.
            override fun createFromParcel(parcel: Parcel) = BookingEmbedded(
                    Location.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<ParkingPass>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Receipt.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Vehicle>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Customer>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else BookingShare.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Review.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Session.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int) = arrayOfNulls<BookingEmbedded?>(size)
        }
    }
}
