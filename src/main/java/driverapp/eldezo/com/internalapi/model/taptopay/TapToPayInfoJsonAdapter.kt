/*
 * Converts TapToPayInfo to and from a JSON object with the keys quote_id, pricing_access_code and
 * pricing_access_code_exclusive. fromJson accepts the keys in any order and holds each one in a
 * nullable local until the object is closed, then builds the result. toJson writes the three keys
 * in a fixed order. Both directions hand the values to the String and Boolean adapters taken from
 * the Moshi instance at construction.
 */
package driverapp.eldezo.com.internalapi.model.taptopay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TapToPayInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TapToPayInfo>() {

    /**
     * The position of each name here is the value selectName returns, so the when branches 0, 1
     * and 2 must follow this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("quote_id", "pricing_access_code",
                    "pricing_access_code_exclusive")

    /**
     * One String adapter serves both quote_id and pricing_access_code.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "quoteId")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(),
                    "pricingAccessCodeExclusive")

    override fun fromJson(reader: JsonReader): TapToPayInfo {
        reader.beginObject()

        var quoteId: String? = null
        var pricingAccessCode: String? = null
        var pricingAccessCodeExclusive: Boolean? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null throws at once,
            // while an absent key is reported only after the loop.
            when (reader.selectName(options)) {
                0 -> quoteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "quoteId", "quote_id", reader)
                1 -> pricingAccessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pricingAccessCode", "pricing_access_code", reader)
                2 -> pricingAccessCodeExclusive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pricingAccessCodeExclusive", "pricing_access_code_exclusive", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TapToPayInfo(
                quoteId = quoteId ?: throw Util.missingProperty(
                        "quoteId", "quote_id", reader),
                pricingAccessCode = pricingAccessCode ?: throw Util.missingProperty(
                        "pricingAccessCode", "pricing_access_code", reader),
                pricingAccessCodeExclusive = pricingAccessCodeExclusive ?: throw Util.missingProperty(
                        "pricingAccessCodeExclusive", "pricing_access_code_exclusive", reader))
    }

    override fun toJson(writer: JsonWriter, tapToPayInfo: TapToPayInfo?) {
        if (tapToPayInfo == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quote_id")
        stringAdapter.toJson(writer, tapToPayInfo.quoteId)
        writer.name("pricing_access_code")
        stringAdapter.toJson(writer, tapToPayInfo.pricingAccessCode)
        writer.name("pricing_access_code_exclusive")
        booleanAdapter.toJson(writer, tapToPayInfo.pricingAccessCodeExclusive)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 34 is exactly the length of the result: 21 characters for the prefix, 12
        // for the type name and 1 for the parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("TapToPayInfo")
            append(')')
        }
    }
}
