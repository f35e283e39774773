/*
 * Converts a Customer to and from a JSON object with the keys email, first_name and last_name.
 * fromJson matches each key against a prebuilt option list, skips keys it does not know, and keeps
 * the last value when a key repeats. toJson writes the three keys in a fixed order through one
 * nullable String adapter.
 */
package com.ixlarix.android.sdk.bookings.parkingpass

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [Customer] with Moshi.
 */
public class CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<Customer>() {
    /**
     * Positions 0, 1 and 2 here are the indices that selectName returns to fromJson; reordering
     * the list would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "first_name", "last_name")

    /**
     * A single nullable String adapter serves all three fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "email")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Customer").append(')')
    }

    public override fun fromJson(reader: JsonReader): Customer {
        // A key that never appears leaves its field null, so {} reads as a Customer with all three
        // fields null.
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> email = this.nullableStringAdapter.fromJson(reader)
                1 -> firstName = this.nullableStringAdapter.fromJson(reader)
                2 -> lastName = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Customer(email = email, firstName = firstName, lastName = lastName)
    }

    public override fun toJson(writer: JsonWriter, value_: Customer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        this.nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        this.nullableStringAdapter.toJson(writer, value_.lastName)
        writer.endObject()
    }
}
