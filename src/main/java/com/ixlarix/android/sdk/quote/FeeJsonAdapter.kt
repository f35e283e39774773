/*
 * Converts Fee values to and from JSON objects with a "price" key, holding a string-to-string map,
 * and a "type" key, holding a RateCategory read and written through the adapter that carries
 * FeeTypeQualifier. Both delegate adapters are obtained from Moshi once, in the constructor.
 * fromJson accepts the keys in any order and ignores unknown ones, but rejects a JSON null or an
 * absent key for either property. toJson writes both keys every time.
 */
package com.ixlarix.android.sdk.quote

import com.ixlarix.android.sdk.internal.adapters.FeeTypeQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FeeJsonAdapter(moshi: Moshi) : JsonAdapter<Fee>() {
  /**
   * selectName returns the index into this list: 0 for "price", 1 for "type", and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price", "type")
  private val priceAdapter: JsonAdapter<Map<String, String>> = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "price")
  // Qualifier annotations are looked up on this field by name, so the name must stay as is.
  @field:FeeTypeQualifier
  private val feeTypeAtFeeTypeQualifierAdapter: JsonAdapter<RateCategory> = moshi.adapter<RateCategory>(RateCategory::class.java,
      Types.getFieldJsonQualifierAnnotations(FeeJsonAdapter::class.java, "feeTypeAtFeeTypeQualifierAdapter"), "type")

  /**
   * A key that appears twice is read twice, so the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): Fee {
    var localPrice: Map<String, String>? = null
    var localType: RateCategory? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // price
          localPrice = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
              "price", reader)
        }
        1 -> {
          // type
          localType = feeTypeAtFeeTypeQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
        }
        -1 -> {
          // Dropping both the name and its whole value, including nested arrays or objects, keeps
          // the reader aligned for the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so an object missing "type" is fully consumed
    // before missingProperty is thrown.
    return Fee(
        price = localPrice ?: throw Util.missingProperty("price", "price", reader),
        type = localType ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Fee?) {
    if (value_ == null) {
      // Callers that need JSON null for a missing Fee must use the nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("type")
    feeTypeAtFeeTypeQualifierAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 25 is the exact length of "GeneratedJsonAdapter(Fee)": 21 characters, plus 3, plus 1.
   */
  override fun toString(): String = buildString(25) {
    append("GeneratedJsonAdapter(").append("Fee").append(')')
  }
}
