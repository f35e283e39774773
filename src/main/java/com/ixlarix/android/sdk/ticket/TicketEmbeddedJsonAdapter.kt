/*
 * Converts TicketEmbedded to and from JSON through one delegate adapter per field obtained from
 * Moshi. fromJson reads keys in any order, skips unknown ones, and tracks in a bit mask whether
 * "pw:add_ons" appeared. When it did, the constructor is called directly; otherwise the synthetic
 * defaults constructor is looked up once, cached in constructorRef and invoked reflectively so
 * addOns gets its empty-list default. toJson writes all six keys in a fixed order.
 */
package com.ixlarix.android.sdk.ticket

import com.ixlarix.android.sdk.common.integration.Integration
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.receipt.Receipt
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TicketEmbeddedJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TicketEmbedded>() {

    @Volatile
    private var constructorRef: Constructor<TicketEmbedded>? = null
    /**
     * Positions 0 to 5 are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("pw:location",
             "pw:receipt",
             "pw:vehicle",
             "pw:scheduled_end_quote",
             "pw:add_ons",
             "pw:user_integration")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
            setOf(), "location")

    /**
     * Typed nullable so a JSON null yields null instead of throwing, unlike the location and
     * addOns adapters.
     */
    private val receiptAdapter: JsonAdapter<Receipt?> = moshi.adapter(Receipt::class.java,
            setOf(), "receipt")

    private val vehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter(Vehicle::class.java,
            setOf(), "vehicle")

    private val scheduledEndQuoteAdapter : JsonAdapter<ScheduledEndQuote?> = moshi.adapter(ScheduledEndQuote::class.java,
            setOf(), "scheduledEndQuote")

    /**
     * MutableList::class.java and List::class.java are both java.util.List, so this is the same
     * parameterized type as List<TicketAddOnOption>.
     */
    private val addOnsAdapter : JsonAdapter<List<TicketAddOnOption>> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, TicketAddOnOption::class.java), setOf(), "addOns")

    private val userIntegrationAdapter: JsonAdapter<Integration?> = moshi.adapter(Integration::class.java,
            setOf(), "userIntegration")


    override fun fromJson(reader: JsonReader): TicketEmbedded {
        reader.beginObject()

        var location: Location? = null
        var receipt: Receipt? = null
        var vehicle: Vehicle? = null
        var scheduledEndQuote: ScheduledEndQuote? = null
        var addOns: List<TicketAddOnOption>? = null
        var userIntegration: Integration? = null
        // Only bit 0x10, for the fifth constructor parameter addOns, is ever cleared; the
        // synthetic constructor reads set bits only for parameters that declare defaults.
        var _mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // location is required: a JSON null throws here and an absent key throws
                // missingProperty after the loop.
                0 -> location = locationAdapter.fromJson(reader) ?: throw unexpectedNull("location",
                        "pw:location", reader)
                // Absent or null receipt, vehicle, scheduledEndQuote and userIntegration all end
                // up null.
                1 -> receipt = receiptAdapter.fromJson(reader)
                2 -> vehicle = vehicleAdapter.fromJson(reader)
                3 -> scheduledEndQuote = scheduledEndQuoteAdapter.fromJson(reader)
                4 -> {
                    // An explicit null for "pw:add_ons" throws; only an absent key yields the
                    // default.
                    addOns = addOnsAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                    "addOns",
                                    "pw:add_ons",
                                    reader
                            )
                    _mask = _mask and 0x10.inv()
                }
                5 -> userIntegration = userIntegrationAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffffef is -1 with 0x10 cleared. For JSON lacking "pw:add_ons" the mask stays -1, so
        // the reflective path runs and the constructor substitutes listOf().
        if (_mask == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TicketEmbedded(
                    location = location  ?: throw missingProperty("location", "pw:location", reader),
                    receipt = receipt,
                    vehicle = vehicle,
                    scheduledEndQuote = scheduledEndQuote,
                    addOns = addOns as List<TicketAddOnOption>,
                    userIntegration = userIntegration
            )
        }

        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<TicketEmbedded> = this.constructorRef ?:
        TicketEmbedded::class.java.getDeclaredConstructor(Location::class.java,
        Receipt::class.java, Vehicle::class.java, ScheduledEndQuote::class.java, List::class.java, Integration::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the getDeclaredConstructor parameter list: the six fields, then the
        // mask, then null for the marker.
        return localConstructor.newInstance(
                location ?: throw Util.missingProperty("location", "pw:location", reader),
                receipt,
                vehicle,
                scheduledEndQuote,
                addOns,
                userIntegration,
        _mask, null)
    }

    /**
     * Throws on a null value rather than writing JSON null; wrap with nullSafe() for that.
     */
    override fun toJson(writer: JsonWriter, value_: TicketEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pw:location")
        locationAdapter.toJson(writer, value_.location)
        // With serializeNulls off, JsonWriter drops a name whose value is null, so null nullable
        // fields are left out of the output.
        writer.name("pw:receipt")
        receiptAdapter.toJson(writer, value_.receipt)
        writer.name("pw:vehicle")
        vehicleAdapter.toJson(writer, value_.vehicle)
        writer.name("pw:scheduled_end_quote")
        scheduledEndQuoteAdapter.toJson(writer, value_.scheduledEndQuote)
        writer.name("pw:add_ons")
        addOnsAdapter.toJson(writer, value_.addOns)
        writer.name("pw:user_integration")
        userIntegrationAdapter.toJson(writer, value_.userIntegration)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("TicketEmbedded").append(')')
        }
    }
}
