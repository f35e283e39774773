/*
 * Converts a payment method between a JSON object and the PaymentMethod class using Moshi.
 * fromJson matches each key against the options table and reads its value with a per-type delegate
 * adapter. It also clears a bit in a mask for each of the nine optional properties it sees, while
 * id, is_default and type must be present and non-null. When all nine optional properties were
 * seen, it calls the constructor directly; otherwise it calls a reflectively found constructor
 * that takes the mask, so Kotlin fills absent parameters with their defaults. toJson writes all
 * twelve keys in a fixed order.
 */
package com.ixlarix.android.sdk.payments.paymentmethod

import com.ixlarix.android.sdk.payments.internal.PaymentMethodEmbedded
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethod>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "account_id",
      "account_name", "is_default", "type", "last_4", "card_type", "expiration_month",
      "expiration_year", "postal_code", "label", "_embedded")

  /**
   * Shared by id and type, which are both non-nullable strings, so fromJson rejects a null read
   * from either.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * A boxed Long, so the account id parameter can receive null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "accountId")

  /**
   * Nullable string delegate shared by account_name, last_4, card_type, postal_code and label.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accountName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isDefault")

  /**
   * Boxed Int delegate shared by expiration_month and expiration_year.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expirationMonth")

  private val embeddedAdapter: JsonAdapter<PaymentMethodEmbedded?> =
      moshi.adapter(PaymentMethodEmbedded::class.java, emptySet(), "embedded")

  /**
   * Filled lazily on the first decode that misses an optional key, and volatile so other threads
   * see the stored value. Two racing threads may both perform the lookup, but each stores the same
   * constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<PaymentMethod>? = null

  override fun fromJson(reader: JsonReader): PaymentMethod? {
    var id: String? = null
    var isDefault: Boolean? = null
    var type: String? = null
    var accountId: Long? = null
    var accountName: String? = null
    var lastFour: String? = null
    var cardType: String? = null
    var expirationMonth: Int? = null
    var expirationYear: Int? = null
    var postalCode: String? = null
    var label: String? = null
    var embedded: PaymentMethodEmbedded? = null
    reader.beginObject()
    // All 32 bits start set, and each optional property read clears its own bit: accountId bit 1,
    // accountName bit 2, then lastFour bit 5 through embedded bit 11. Bits 0, 3 and 4 belong to
    // id, isDefault and type, which are never cleared. A key present with an explicit null still
    // clears its bit, so null is passed instead of the default.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            // unexpectedNull reports a key present with a null value; an absent key is reported
            // later by missingProperty.
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          accountId = longAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          accountName = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          isDefault = booleanAdapter.fromJson(reader)
          if (isDefault == null) {
            throw Util.unexpectedNull("isDefault", "is_default", reader)
          }
        }
        4 -> {
          type = idAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        5 -> {
          lastFour = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          cardType = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          expirationMonth = integerAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          expirationYear = integerAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          postalCode = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          label = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          embedded = embeddedAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff019 leaves only bits 0, 3 and 4 set, meaning all nine optional keys were seen and
    // every argument is known. For example, JSON without label leaves bit 10 set, giving
    // 0xfffff419, and takes the reflective path instead.
    if (mask == 0xfffff019.toInt()) {

      @Suppress("UNCHECKED_CAST")
      return PaymentMethod(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          accountId = accountId,
          accountName = accountName,
          isDefault = isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          lastFour = lastFour,
          cardType = cardType,
          expirationMonth = expirationMonth,
          expirationYear = expirationYear,
          postalCode = postalCode,
          label = label,
          embedded = embedded
      )
    } else {
      // The parameter list mirrors the primary constructor, followed by an Int mask and the marker
      // type. This is Kotlin's defaults constructor, which substitutes the default for each
      // parameter whose mask bit is still set.
      val localConstructor: Constructor<PaymentMethod> = this.cachedConstructor ?:
          PaymentMethod::class.java.getDeclaredConstructor(String::class.java,
              Long::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
              String::class.java, PaymentMethodEmbedded::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Arguments must follow the parameter order above, and the trailing null fills the marker
      // slot. A missing required property throws before instantiation.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          accountId,
          accountName,
          isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          lastFour,
          cardType,
          expirationMonth,
          expirationYear,
          postalCode,
          label,
          embedded,
          mask,
          null
      )
    }
  }

  /**
   * Refuses a null value instead of writing JSON null; callers needing nullable output wrap the
   * adapter with nullSafe. Keys are written in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentMethod?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("account_id")
    longAdapter.toJson(writer, value_.accountId)
    writer.name("account_name")
    stringAdapter.toJson(writer, value_.accountName)
    writer.name("is_default")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("type")
    idAdapter.toJson(writer, value_.type)
    writer.name("last_4")
    stringAdapter.toJson(writer, value_.lastFour)
    writer.name("card_type")
    stringAdapter.toJson(writer, value_.cardType)
    writer.name("expiration_month")
    integerAdapter.toJson(writer, value_.expirationMonth)
    writer.name("expiration_year")
    integerAdapter.toJson(writer, value_.expirationYear)
    writer.name("postal_code")
    stringAdapter.toJson(writer, value_.postalCode)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("_embedded")
    embeddedAdapter.toJson(writer, value_.embedded)
    writer.endObject()
  }

  /**
   * The capacity of 35 is the exact length of the resulting text (21 + 13 + 1), so the builder
   * never grows.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaymentMethod").append(')')
    }
}
