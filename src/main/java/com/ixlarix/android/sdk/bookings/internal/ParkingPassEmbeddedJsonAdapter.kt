/*
 * Converts ParkingPassEmbedded to and from a JSON object keyed by pw:seller, pw:venue, pw:event
 * and pw:add_ons. Each value is handed to an adapter obtained from Moshi in the constructor.
 * fromJson gathers values into locals while keys arrive in any order, and checks the required
 * seller only after the object closes. toJson writes all four keys in a fixed order.
 */
package com.ixlarix.android.sdk.bookings.internal

import com.ixlarix.android.sdk.bookings.parkingpass.ParkingPassAddOn
import com.ixlarix.android.sdk.seller.Seller
import com.ixlarix.android.sdk.venueevent.Event
import com.ixlarix.android.sdk.venueevent.Venue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A {@link JsonAdapter} for {@link ParkingPassEmbedded}.
 */
internal class ParkingPassEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingPassEmbedded>() {
    /**
     * Order matters here: selectName returns the index in this list, and the when branches in
     * fromJson match those indices, so reordering keys here requires renumbering the branches
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pw:seller",
        "pw:venue",
        "pw:event",
        "pw:add_ons",
    )

    @Suppress("PrivatePropertyName")
    private val sellerAdapter: JsonAdapter<Seller> =
        moshi.adapter(Seller::class.java, emptySet(), "seller")

    @Suppress("PrivatePropertyName")
    private val nullableVenueAdapter: JsonAdapter<Venue?> =
        moshi.adapter(Venue::class.java, emptySet(), "venue")

    @Suppress("PrivatePropertyName")
    private val nullableEventAdapter: JsonAdapter<Event?> =
        moshi.adapter(Event::class.java, emptySet(), "event")

    /**
     * Types.newParameterizedType builds the List<ParkingPassAddOn> type at runtime so that Moshi
     * can choose an adapter for the element type.
     */
    @Suppress("PrivatePropertyName")
    private val listOfParkingPassAddOnAdapter: JsonAdapter<List<ParkingPassAddOn>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ParkingPassAddOn::class.java
            ), emptySet(), "addOns"
        )

    override fun fromJson(reader: JsonReader): ParkingPassEmbedded {
        var seller: Seller? = null
        var venue: Venue? = null
        var event: Event? = null
        var addOns: List<ParkingPassAddOn>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null seller fails here with unexpectedNull, while an absent seller
                // fails after the loop with missingProperty. If a key appears twice, the last
                // value wins.
                0 -> seller = sellerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("seller", "pw:seller", reader)
                // venue and event accept an explicit null and also stay null when their keys are
                // absent.
                1 -> venue = nullableVenueAdapter.fromJson(reader)
                2 -> event = nullableEventAdapter.fromJson(reader)
                // An explicit null add-on list is an error, but a missing one becomes an empty
                // list below, matching the data class default.
                3 -> addOns = listOfParkingPassAddOnAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("addOns", "pw:add_ons", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is dropped together with its value, so extra fields in the
                    // response do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ParkingPassEmbedded(
            seller = seller ?: throw Util.missingProperty("seller", "pw:seller", reader),
            venue = venue,
            event = event,
            addOns = addOns ?: emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value: ParkingPassEmbedded?) {
        // Like the other adapter, this one refuses a null value unless it is wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:seller")
        sellerAdapter.toJson(writer, value.seller)
        writer.name("pw:venue")
        nullableVenueAdapter.toJson(writer, value.venue)
        writer.name("pw:event")
        nullableEventAdapter.toJson(writer, value.event)
        writer.name("pw:add_ons")
        listOfParkingPassAddOnAdapter.toJson(writer, value.addOns)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ParkingPassEmbedded").append(')')
    }
}
