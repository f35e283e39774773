/*
 * Converts a Ticket to and from a JSON object whose keys are the snake_case names in options.
 * fromJson matches each key by its index in options, decodes it with the adapter for that value
 * type, and throws as soon as a required field is null. It also tracks in a bitmask which of the
 * two defaulted constructor parameters were present. That mask decides whether Ticket is built
 * directly or through the reflective defaults constructor, which is cached in constructorRef.
 * toJson writes all sixteen keys in the same fixed order.
 */
package com.ixlarix.android.sdk.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TicketJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ticket>() {
  /**
   * selectName returns a key's position in this list, or -1 for an unknown key, so the order here
   * must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "payment_method_id",
      "coupon_amount", "previous_credit_applied", "credit_amount", "final_price", "ticket_amount",
      "coupon_code", "parking_transaction_id", "on_site_ticket_id", "parking_start", "parking_end",
      "disclaimers", "status", "_embedded")


  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Shared by every optional string field; a JSON null yields null here, while fields read with
   * stringAdapter throw on null instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentMethodId")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "couponAmount")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "disclaimers")

  private val ticketEmbeddedAdapter: JsonAdapter<TicketEmbedded> = moshi.adapter(TicketEmbedded::class.java, emptySet(), "embedded")

  /**
   * Filled on the first fromJson call that needs the defaults constructor. Volatile makes the
   * stored value visible to other threads; concurrent first calls may each look it up and store an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Ticket>? = null

  public override fun fromJson(reader: JsonReader): Ticket? {
    var id: Long? = null
    var type: String? = null
    var paymentMethodId: String? = null
    var couponAmount: Map<String, String>? = null
    var previousCreditApplied: Map<String, String>? = null
    var creditAmount: Map<String, String>? = null
    var finalPrice: Map<String, String>? = null
    var ticketAmount: Map<String, String>? = null
    var couponCode: String? = null
    var parkingTransactionId: String? = null
    var onSiteTicketId: String? = null
    var parkingStart: String? = null
    var parkingEnd: String? = null
    var disclaimers: List<String>? = null
    var status: String? = null
    var embedded: TicketEmbedded? = null
    // Starts with all bits set, meaning every defaulted parameter falls back to its default.
    // Reading a defaulted field clears the bit at that parameter's position: bit 1 for type and
    // bit 13 for disclaimers.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default, so only a null value is checked here; an absent id is reported after
        // the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          // 0xfffffffd clears bit 1, because type is the constructor's second parameter.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> paymentMethodId = nullableStringAdapter.fromJson(reader)
        3 -> couponAmount = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> previousCreditApplied = nullableMapOfStringStringAdapter.fromJson(reader)
        5 -> creditAmount = nullableMapOfStringStringAdapter.fromJson(reader)
        6 -> finalPrice = nullableMapOfStringStringAdapter.fromJson(reader)
        7 -> ticketAmount = nullableMapOfStringStringAdapter.fromJson(reader)
        8 -> couponCode = nullableStringAdapter.fromJson(reader)
        9 -> parkingTransactionId = nullableStringAdapter.fromJson(reader)
        10 -> onSiteTicketId = nullableStringAdapter.fromJson(reader)
        11 -> parkingStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parkingStart",
            "parking_start", reader)
        12 -> parkingEnd = nullableStringAdapter.fromJson(reader)
        13 -> {
          disclaimers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disclaimers", "disclaimers", reader)
          // 0xffffdfff clears bit 13, because disclaimers is the fourteenth parameter.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        15 -> embedded = ticketEmbeddedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embedded", "_embedded", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next loop pass would read the
          // stray value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffdffd means bits 1 and 13 are both cleared, so type and disclaimers were read non-null
    // and the casts below hold. For example, JSON that has type but no disclaimers leaves the mask
    // at 0xfffffffd, so control goes to the reflective branch and disclaimers takes its default.
    if (mask0 == 0xffffdffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Ticket(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type as String,
          paymentMethodId = paymentMethodId,
          couponAmount = couponAmount,
          previousCreditApplied = previousCreditApplied,
          creditAmount = creditAmount,
          finalPrice = finalPrice,
          ticketAmount = ticketAmount,
          couponCode = couponCode,
          parkingTransactionId = parkingTransactionId,
          onSiteTicketId = onSiteTicketId,
          parkingStart = parkingStart ?: throw Util.missingProperty("parkingStart", "parking_start",
              reader),
          parkingEnd = parkingEnd,
          disclaimers = disclaimers as List<String>,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          embedded = embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Ticket::class.java.getDeclaredConstructor(
          java.lang.Long.TYPE, 
          String::class.java, 
          String::class.java, 
          Map::class.java, 
          Map::class.java, 
          Map::class.java, 
          Map::class.java, 
          Map::class.java, 
          String::class.java, 
          String::class.java, 
          String::class.java, 
          String::class.java, 
          String::class.java, 
          List::class.java, 
          String::class.java, 
          TicketEmbedded::class.java,
          Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // type and disclaimers may be null here; Kotlin's synthetic constructor replaces every
      // argument whose mask bit is still set with its declared default. The trailing null fills
      // the DefaultConstructorMarker slot, and required fields still throw missingProperty.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type,
          paymentMethodId,
          couponAmount,
          previousCreditApplied,
          creditAmount,
          finalPrice,
          ticketAmount,
          couponCode,
          parkingTransactionId,
          onSiteTicketId,
          parkingStart ?: throw Util.missingProperty("parkingStart", "parking_start", reader),
          parkingEnd,
          disclaimers,
          status ?: throw Util.missingProperty("status", "status", reader),
          embedded ?: throw Util.missingProperty("embedded", "_embedded", reader),
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(Ticket)", so the builder never has to grow.
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter").append('(').append("Ticket").append(')') }

  public override fun toJson(writer: JsonWriter, value_: Ticket?) {
    // A null Ticket is rejected rather than written as JSON null; callers who need null output
    // must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written, including the optional ones whose value is null; those nulls are
    // handed to the nullable adapters.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("payment_method_id")
    nullableStringAdapter.toJson(writer, value_.paymentMethodId)
    writer.name("coupon_amount")
    nullableMapOfStringStringAdapter.toJson(writer, value_.couponAmount)
    writer.name("previous_credit_applied")
    nullableMapOfStringStringAdapter.toJson(writer, value_.previousCreditApplied)
    writer.name("credit_amount")
    nullableMapOfStringStringAdapter.toJson(writer, value_.creditAmount)
    writer.name("final_price")
    nullableMapOfStringStringAdapter.toJson(writer, value_.finalPrice)
    writer.name("ticket_amount")
    nullableMapOfStringStringAdapter.toJson(writer, value_.ticketAmount)
    writer.name("coupon_code")
    nullableStringAdapter.toJson(writer, value_.couponCode)
    writer.name("parking_transaction_id")
    nullableStringAdapter.toJson(writer, value_.parkingTransactionId)
    writer.name("on_site_ticket_id")
    nullableStringAdapter.toJson(writer, value_.onSiteTicketId)
    writer.name("parking_start")
    stringAdapter.toJson(writer, value_.parkingStart)
    writer.name("parking_end")
    nullableStringAdapter.toJson(writer, value_.parkingEnd)
    writer.name("disclaimers")
    listOfStringAdapter.toJson(writer, value_.disclaimers)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("_embedded")
    ticketEmbeddedAdapter.toJson(writer, value_.embedded)
    writer.endObject()
  }
}
