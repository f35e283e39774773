/*
 * Booking is built from JSON by a Moshi-generated adapter and is also written to and read from an
 * Android Parcel by hand. Related objects come from the internal "_embedded" part and are reached
 * through read-only properties. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in exactly the same order and format, or reading will shift and fail.
 */
package com.ixlarix.android.sdk.bookings

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.ixlarix.android.sdk.bookings.internal.BookingEmbedded
import com.ixlarix.android.sdk.bookings.parkingpass.Customer
import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPass
import com.ixlarix.android.sdk.bookings.share.BookingShare
import com.ixlarix.android.sdk.common.CancellableStatus
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.Review
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

/**
 * A booking generally represents an active or previous parking session and all details surrounding it
 */
@JsonClass(generateAdapter = true)
data class Booking(
    @Json(name = "id")
    val id: Long,
    @Json(name = "scan_code")
    val scanCode: String?,
    @Json(name = "start_time")
    val startTime: String,
    @Json(name = "end_time")
    val endTime: String,
    @Json(name = "price_paid")
    val pricePaid: Map<String, String>,
    @Json(name = "pass_value")
    val passValue: Map<String, String> = hashMapOf(),
    @Json(name = "authorization_code")
    val authorizationCode: String?,
    @Json(name = "type")
    val type: String,
    @Json(name = "cancellable_status")
    val cancellableStatus: CancellableStatus,
    @Json(name = "on_demand")
    val isOnDemand: Boolean = false,
    @Json(name = "share_manageable")
    val isShareManageable: Boolean = false,
    @Json(name = "times_tbd")
    val isTimeTBD: Boolean = false,
    @Json(name = "_embedded")
    internal val embedded: BookingEmbedded,
) : Parcelable {

    /**
     * Each of these properties reads from embedded on every call and caches nothing, so the
     * "_embedded" wrapper stays internal.
     */
    val bookingShare: BookingShare?
        get() = embedded.bookingShare

    val customer: Customer?
        get() = embedded.customer

    /**
     * Location is the only embedded value typed non-null here. The others may be absent.
     */
    val location: Location
        get() = embedded.location

    val parkingPass: ParkingPass?
        get() = embedded.parkingPass

    val receipt: Receipt?
        get() = embedded.receipt

    val review: Review?
        get() = embedded.review

    val session: Session?
        get() = embedded.session

    val vehicle: Vehicle?
        get() = embedded.vehicle

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel one field at a time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(id)
            writeString(scanCode)
            writeString(startTime)
            writeString(endTime)
            // Each map is written as its size and then its key and value pairs. For example,
            // {"a":"1","b":"2"} writes 2, a, 1, b, 2.
            writeInt(pricePaid.size)
            for ((k, v) in pricePaid) {
                writeString(k)
                writeString(v)
            }
            writeInt(passValue.size)
            for ((k, v) in passValue) {
                writeString(k)
                writeString(v)
            }
            writeString(authorizationCode)
            writeString(type)
            cancellableStatus.writeToParcel(this, flags)
            // Booleans are stored as the ints 1 and 0 and are read back as value != 0.
            writeInt(if (isOnDemand) 1 else 0)
            writeInt(if (isShareManageable) 1 else 0)
            writeInt(if (isTimeTBD) 1 else 0)
            // The embedded object goes last and uses its own parcel format.
            embedded.writeToParcel(this, flags)
        }
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks for when it
     * rebuilds a Booking.
     */
    companion object CREATOR : Parcelable.Creator<Booking> {
        override fun createFromParcel(parcel: Parcel): Booking {
            return parcel.run {
                val id = readLong()
                val scanCode = readString()
                val startTime = readString()
                val endTime = readString()
                val pricePaid = run {
                    val size = readInt()
                    // LinkedHashMap keeps the entries in the order they were written. If a key or
                    // value is null, the !! throws a NullPointerException.
                    val map = LinkedHashMap<String, String>(size)
                    for (x in 0 until size) {
                        map[readString()!!] = readString()!!
                    }
                    map
                }
                val passValue = run {
                    val size = readInt()
                    val map = LinkedHashMap<String, String>(size)
                    for (x in 0 until size) {
                        map[readString()!!] = readString()!!
                    }
                    map
                }
                val authorizationCode = readString()
                // startTime, endTime and type are forced non-null in the constructor call, so a
                // null in the parcel throws there.
                val type = readString()
                // This reads the data that cancellableStatus.writeToParcel wrote earlier in the
                // same parcel.
                val cancellableStatus = parcelableCreator<CancellableStatus>().createFromParcel(this)
                val isOnDemand = readInt() != 0
                val isShareManageable = readInt() != 0
                val isTimeTBD = readInt() != 0
                // This mirrors embedded.writeToParcel, which is the last thing written.
                val embedded = BookingEmbedded.CREATOR.createFromParcel(this)
                // The arguments are passed by position, so they must follow the constructor's
                // parameter order.
                Booking(
                    id, scanCode, startTime!!, endTime!!, pricePaid, passValue, authorizationCode,
                    type!!, cancellableStatus, isOnDemand, isShareManageable, isTimeTBD, embedded
                )
            }
        }

        /**
         * The returned array is filled with nulls, ready for Android to fill in.
         */
        override fun newArray(size: Int): Array<Booking?> {
            return arrayOfNulls(size)
        }
    }
}
