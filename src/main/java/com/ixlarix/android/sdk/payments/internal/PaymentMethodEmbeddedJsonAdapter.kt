/*
 * Converts PaymentMethodEmbedded to and from JSON for Moshi. The options table and a list adapter
 * for BusinessProfile are built once per adapter instance. fromJson walks the object's names,
 * keeps only "pw:business_profiles" and skips the rest. toJson always writes that one name. A null
 * or absent list makes reading fail instead of producing an object.
 */
package com.ixlarix.android.sdk.payments.internal

import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class PaymentMethodEmbeddedJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PaymentMethodEmbedded>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("pw:business_profiles")

    /**
     * Element conversion is left to whatever adapter the given Moshi supplies for
     * List<BusinessProfile>, and the last argument names the property in error messages.
     */
    private val businessProfilesAdapter: JsonAdapter<List<BusinessProfile>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
        BusinessProfile::class.java), emptySet(), "businessProfiles")

    override fun fromJson(reader: JsonReader): PaymentMethodEmbedded {
        var businessProfiles: List<BusinessProfile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options (here only 0), or -1 for any
            // other name.
            when (reader.selectName(options)) {
                0 -> businessProfiles = businessProfilesAdapter.fromJson(reader) ?:
                        throw unexpectedNull("businessProfiles", "pw:business_profiles", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A document without the key throws missingProperty here, whereas an explicit JSON null
        // was already rejected inside the loop.
        return PaymentMethodEmbedded(
                businessProfiles = businessProfiles ?: throw missingProperty("businessProfiles", "pw:business_profiles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentMethodEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:business_profiles")
        businessProfilesAdapter.toJson(writer, value_.businessProfiles)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21 for the
     * class name and 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentMethodEmbedded").append(')')
    }
}
