/*
 * Converts GateAuthorization to and from JSON objects keyed action_authorized, transaction_type
 * and warnings. fromJson reads the fields in any order into nullable locals and skips unknown
 * names. A bit mask records whether warnings appeared. It then builds the object through the
 * primary constructor, or, when warnings was absent, through Kotlin's default-argument
 * constructor, which is found by reflection and cached. toJson writes all three fields back.
 */
package com.ixlarix.android.sdk.account

import com.ixlarix.android.sdk.common.Warning
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [GateAuthorization].
 *
 * This class should not be directly referenced. It is annotation processor generated.
 */
internal class GateAuthorizationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GateAuthorization>() {
  /**
   * The order of names here fixes the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action_authorized",
      "transaction_type", "warnings")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "actionAuthorized")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "transactionType")

  private val warningsAdapter: JsonAdapter<List<Warning>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Warning::class.java), emptySet(),
      "warnings")

  /**
   * Filled on the first use of the defaults path; Volatile lets other threads see it, and a race
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GateAuthorization>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GateAuthorization)"

  override fun fromJson(reader: JsonReader): GateAuthorization {
    var actionAuthorized: Boolean? = null
    var transactionType: String? = null
    var warnings: List<Warning>? = null
    // All bits set means every default-capable parameter takes its default; bit 2 (0x4) stands for
    // warnings.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a present field throws rather than using a default, and this
        // holds for warnings too.
        0 -> actionAuthorized = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actionAuthorized", "action_authorized", reader)
        1 -> transactionType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("transactionType", "transaction_type", reader)
        2 -> {
          warnings = warningsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("warnings", "warnings", reader)
          // Marks warnings as present so the default value is not used.
          _mask0 = _mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 is -1 with bit 2 cleared, meaning warnings was read, so
    // {"action_authorized":true,"transaction_type":"x","warnings":[]} takes this branch without
    // reflection.
    if (_mask0 == -5) {
      return GateAuthorization(
          actionAuthorized = actionAuthorized ?:
              throw Util.missingProperty("actionAuthorized", "action_authorized", reader),
          transactionType = transactionType ?:
              throw Util.missingProperty("transactionType", "transaction_type", reader),
          warnings = warnings as List<Warning>
      )
    } else {
      // Here warnings was absent, so the mask stays -1 and null is passed, which makes the
      // constructor substitute the empty-list default.
      val localConstructor: Constructor<GateAuthorization> = this.constructorRef ?:
          GateAuthorization::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          actionAuthorized ?: throw Util.missingProperty("actionAuthorized",
              "action_authorized", reader),
          transactionType ?: throw Util.missingProperty("transactionType", "transaction_type",
              reader), warnings,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GateAuthorization?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    // Warnings is always written, even when empty, so reading the output back takes the
    // direct-constructor branch.
    writer.beginObject()
    writer.name("action_authorized")
    booleanAdapter.toJson(writer, value_.actionAuthorized)
    writer.name("transaction_type")
    stringAdapter.toJson(writer, value_.transactionType)
    writer.name("warnings")
    warningsAdapter.toJson(writer, value_.warnings)
    writer.endObject()
  }
}
