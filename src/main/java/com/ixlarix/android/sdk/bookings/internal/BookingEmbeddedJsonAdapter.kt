/*
 * Converts between BookingEmbedded and a JSON object whose keys all carry a "pw:" prefix. Moshi
 * supplies one delegate adapter per embedded type at construction. fromJson matches each key
 * against a fixed option list by index, hands the value to the matching delegate, and builds
 * BookingEmbedded only after the object closes. toJson writes the same eight keys in the same
 * order. Only pw:location is required; the other seven may be absent or null.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.ixlarix.android.sdk.bookings.Session
import com.ixlarix.android.sdk.bookings.parkingpass.Customer
import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPass
import com.ixlarix.android.sdk.bookings.share.BookingShare
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.location.Review
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookingEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<BookingEmbedded>() {
    /**
     * Index order here is the contract for the when branches in fromJson: position 0 is
     * pw:location and 7 is pw:session, so inserting or reordering a key shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pw:location", "pw:parking_pass",
          "pw:receipt", "pw:vehicle", "pw:customer", "pw:booking_share", "pw:review", "pw:session")

    /**
     * Unlike the other seven, this delegate is typed non-null, because location is the one
     * property the result cannot be built without.
     */
    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
          emptySet(), "location")

    private val parkingPassAdapter: JsonAdapter<ParkingPass?> = moshi.adapter(ParkingPass::class.java,
          emptySet(), "parkingPass")

    private val receiptAdapter: JsonAdapter<Receipt?> = moshi.adapter(Receipt::class.java,
          emptySet(), "receipt")

    private val vehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter(Vehicle::class.java,
          emptySet(), "vehicle")

    private val customerAdapter: JsonAdapter<Customer?> = moshi.adapter(Customer::class.java,
          emptySet(), "customer")

    private val bookingShareAdapter: JsonAdapter<BookingShare?> = moshi.adapter(BookingShare::class.java,
          emptySet(), "bookingShare")

    private val reviewAdapter: JsonAdapter<Review?> = moshi.adapter(Review::class.java, emptySet(),
          "review")

    private val sessionAdapter: JsonAdapter<Session?> = moshi.adapter(Session::class.java, emptySet(),
          "session")

    override fun fromJson(reader: JsonReader): BookingEmbedded {
        // All locals start null, so a location still null after the loop means the key never
        // appeared; a repeated key simply overwrites the earlier value.
        var location: Location? = null
        var parkingPass: ParkingPass? = null
        var receipt: Receipt? = null
        var vehicle: Vehicle? = null
        var customer: Customer? = null
        var bookingShare: BookingShare? = null
        var review: Review? = null
        var session: Session? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching option, or -1 for an unrecognised key.
            when (reader.selectName(options)) {
                // An explicit JSON null for pw:location fails here at once, whereas a missing key
                // is only caught after endObject.
                0 -> location = locationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("location", "pw:location", reader)
                // The remaining seven keys accept null and leave their property null.
                1 -> parkingPass = parkingPassAdapter.fromJson(reader)
                2 -> receipt = receiptAdapter.fromJson(reader)
                3 -> vehicle = vehicleAdapter.fromJson(reader)
                4 -> customer = customerAdapter.fromJson(reader)
                5 -> bookingShare = bookingShareAdapter.fromJson(reader)
                6 -> review = reviewAdapter.fromJson(reader)
                7 -> session = sessionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key, so unrecognised keys are ignored rather than failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"pw:location":{...}} alone yields a BookingEmbedded with only location set,
        // while {} fails with a missing-property error naming both location and pw:location.
        return BookingEmbedded(
              location = location ?: throw Util.missingProperty("location", "pw:location", reader),
              parkingPass = parkingPass,
              receipt = receipt,
              vehicle = vehicle,
              customer = customer,
              bookingShare = bookingShare,
              review = review,
              session = session
        )
    }

    override fun toJson(writer: JsonWriter, value_: BookingEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Every key is written even when its value is null; whether name and null pairs reach
            // the output depends on the writer's serializeNulls setting.
            name("pw:location")
            locationAdapter.toJson(writer, value_.location)
            name("pw:parking_pass")
            parkingPassAdapter.toJson(writer, value_.parkingPass)
            name("pw:receipt")
            receiptAdapter.toJson(writer, value_.receipt)
            name("pw:vehicle")
            vehicleAdapter.toJson(writer, value_.vehicle)
            name("pw:customer")
            customerAdapter.toJson(writer, value_.customer)
            name("pw:booking_share")
            bookingShareAdapter.toJson(writer, value_.bookingShare)
            name("pw:review")
            reviewAdapter.toJson(writer, value_.review)
            name("pw:session")
            sessionAdapter.toJson(writer, value_.session)
            endObject()
        }
    }

    /**
     * Capacity 37 equals the final text length: 21 characters for the prefix, 15 for the class
     * name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BookingEmbedded").append(')')
    }
}
