/*
 * Converts Preview to and from a JSON object with snake_case names. fromJson matches each name
 * against options by index and decodes the value into a local. For each map field it finds, it
 * clears one bit in mask. The mask then selects either the plain constructor, when all six map
 * fields were present, or a reflective defaults constructor that puts an empty HashMap in each
 * missing map field. toJson writes all eight names in a fixed order.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewJsonAdapter(moshi: Moshi) : JsonAdapter<Preview>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quote_price", "subtotal", "final_price",
      "user_credit_amount", "coupon_amount", "coupon_code", "prior_payment", "error")
  /**
   * All six map fields share this one adapter because they have the same Map<String, String> type.
   */
  private val quotePriceAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
      String::class.java, String::class.java), emptySet(), "quotePrice")
  private val couponCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "couponCode")
  private val errorAdapter: JsonAdapter<Warning?> = moshi.adapter(Warning::class.java,
      emptySet(), "error")

  /**
   * Caches the reflective constructor after its first lookup. Volatile lets other threads see the
   * cached value; if two threads race, the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Preview>? = null

  override fun fromJson(reader: JsonReader): Preview {
    var quotePrice: Map<String, String>? = null
    var subtotal: Map<String, String>? = null
    var finalPrice: Map<String, String>? = null
    var userCreditAmount: Map<String, String>? = null
    var couponAmount: Map<String, String>? = null
    var couponCode: String? = null
    var priorPayment: Map<String, String>? = null
    var error: Warning? = null
    // Starts with every bit set. Bit n is cleared when constructor parameter n is supplied; only
    // the map parameters at positions 0 to 4 and 6 clear bits.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a map throws instead of falling back to the empty default;
          // only a missing name gets the default.
          quotePrice = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quotePrice",
              "quote_price", reader)
          mask = mask and 0xfffffffe.toInt()

        }
        1 -> {
          subtotal = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtotal",
              "subtotal", reader)
          mask = mask and 0xfffffffd.toInt()

        }
        2 -> {
          finalPrice = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalPrice",
              "final_price", reader)
          mask = mask and 0xfffffffb.toInt()

        }
        3 -> {
          userCreditAmount = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userCreditAmount",
              "user_credit_amount", reader)
          mask = mask and 0xfffffff7.toInt()

        }
        4 -> {
          couponAmount = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponAmount",
              "coupon_amount", reader)
          mask = mask and 0xffffffef.toInt()

        }
        // Coupon code and error have no default values, so they clear no mask bit; a missing name
        // or a JSON null leaves them null.
        5 -> couponCode = couponCodeAdapter.fromJson(reader)
        6 -> {
          priorPayment = quotePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priorPayment",
              "prior_payment", reader)
          mask = mask and 0xffffffbf.toInt()

        }
        7 -> error = errorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 4 and 6 removes 0x5F from all ones, giving 0xffffffa0. That value means
    // every map field was present and no defaults are needed.
    if (mask == 0xffffffa0.toInt()) {
      return Preview(
          quotePrice = quotePrice!!,
          subtotal = subtotal!!,
          finalPrice = finalPrice!!,
          userCreditAmount = userCreditAmount!!,
          couponAmount = couponAmount!!,
          couponCode = couponCode,
          priorPayment = priorPayment!!,
          error = error
      )
    } else {
      // Missing map fields are still null here. The defaults constructor takes the eight fields,
      // the mask and a marker, and uses the default for each parameter whose bit is still set. For
      // example, JSON without prior_payment leaves bit 6 set, so priorPayment becomes an empty
      // HashMap.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
      val constructor = localConstructor ?: Preview::class.java.getDeclaredConstructor(
          MutableMap::class.java, MutableMap::class.java, MutableMap::class.java,
          MutableMap::class.java, MutableMap::class.java, String::class.java,
          MutableMap::class.java, Warning::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      return constructor.newInstance(
          quotePrice,
          subtotal,
          finalPrice,
          userCreditAmount,
          couponAmount,
          couponCode,
          priorPayment,
          error,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Preview?) {
    // A null value throws; callers that need to write nulls must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quote_price")
    quotePriceAdapter.toJson(writer, value.quotePrice)
    writer.name("subtotal")
    quotePriceAdapter.toJson(writer, value.subtotal)
    writer.name("final_price")
    quotePriceAdapter.toJson(writer, value.finalPrice)
    writer.name("user_credit_amount")
    quotePriceAdapter.toJson(writer, value.userCreditAmount)
    writer.name("coupon_amount")
    quotePriceAdapter.toJson(writer, value.couponAmount)
    writer.name("coupon_code")
    couponCodeAdapter.toJson(writer, value.couponCode)
    writer.name("prior_payment")
    quotePriceAdapter.toJson(writer, value.priorPayment)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  /**
   * The initial capacity of 29 fits the length of the resulting label.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Preview").append(')')
  }
}
