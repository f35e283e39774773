/*
 * Converts BookingChangeVehicleRequestBody to and from JSON through Moshi, mapping four snake_case
 * keys onto the class's nullable properties. When reading, each key is matched by its index in
 * options and decoded with a shared String or Long adapter, and a bit mask records which keys
 * appeared. That mask decides whether the plain constructor or the reflective defaults constructor
 * builds the result. When writing, the four keys always go out in the same fixed order.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class BookingChangeVehicleRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookingChangeVehicleRequestBody>() {
    /**
     * Each name's index here is the case number used in fromJson, so reordering this list means
     * reordering the when branches and the mask bits too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("booking_authorization_code",
            "vehicle_id", "plate_number", "plate_state")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "bookingAuthorizationCode")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
            emptySet(), "vehicleId")

    /**
     * Filled the first time a key is missing and reused after that; volatile makes a constructor
     * found by one thread visible to others.
     */
    @Volatile
    private var constructorCache: Constructor<BookingChangeVehicleRequestBody>? = null

    override fun fromJson(reader: JsonReader): BookingChangeVehicleRequestBody {
        var bookingAuthorizationCode: String? = null
        var vehicleId: Long? = null
        var plateNumber: String? = null
        var plateState: String? = null

        // All bits start set, and each key read clears its own bit, from bit 0 for
        // booking_authorization_code to bit 3 for plate_state. An explicit JSON null still clears
        // the bit, and a repeated key overwrites the earlier value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bookingAuthorizationCode = stringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFE.toInt())
                }
                1 -> {
                    vehicleId = longAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFD.toInt())
                }
                2 -> {
                    plateNumber = stringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFB.toInt())
                }
                3 -> {
                    plateState = stringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFF7.toInt())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals -16 only when all four low bits were cleared. For example, a body with just
        // vehicle_id and plate_number leaves 0xFFFFFFF9 and takes the reflective path.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BookingChangeVehicleRequestBody(bookingAuthorizationCode, vehicleId, plateNumber,
                    plateState)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BookingChangeVehicleRequestBody> =
                    this.constructorCache ?:
                    BookingChangeVehicleRequestBody::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // The mask tells the synthetic constructor which arguments to replace with their
            // declared defaults; the trailing null fills its marker parameter.
            return localConstructor.newInstance(bookingAuthorizationCode, vehicleId, plateNumber,
                    plateState, mask0, null)
        }
    }

    /**
     * A null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BookingChangeVehicleRequestBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("booking_authorization_code")
        stringAdapter.toJson(writer, value.bookingAuthorizationCode)
        writer.name("vehicle_id")
        longAdapter.toJson(writer, value.vehicleId)
        writer.name("plate_number")
        stringAdapter.toJson(writer, value.plateNumber)
        writer.name("plate_state")
        stringAdapter.toJson(writer, value.plateState)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(53) { append("GeneratedJsonAdapter(").append("BookingChangeVehicleRequestBody").append(')') }
}
