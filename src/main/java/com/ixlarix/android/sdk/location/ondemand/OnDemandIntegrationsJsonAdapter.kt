/*
 * Converts OnDemandIntegrations to and from JSON with Moshi by handing each of the six keys to a
 * child adapter, and one of those adapters serves all three OnDemandIntegration properties.
 * fromJson reads keys in any order, skips unknown ones and records in a bitmask which keys were
 * seen. It builds the object through the primary constructor when all six were present, or through
 * a cached reflective defaults constructor otherwise. toJson writes every property in declaration
 * order.
 */
package com.ixlarix.android.sdk.location.ondemand

import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.blevend.BleVendIntegration
import com.ixlarix.android.sdk.location.ondemand.sod.SodIntegration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnDemandIntegrationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnDemandIntegrations>() {
  /**
   * selectName returns the position in this list, so the when branches 0 to 5 must follow the same
   * order as these strings.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("spg", "osl", "ble_dalmedex", "ble_flash", "ble_vend", "sod")

  /**
   * Shared by spg, osl and ble_flash, since all three hold the same type.
   */
  private val integrationAdapter: JsonAdapter<OnDemandIntegration> =
      moshi.adapter(OnDemandIntegration::class.java, emptySet(), "spg")

  private val bleDalmedexAdapter: JsonAdapter<BleDalmedexIntegration> =
      moshi.adapter(BleDalmedexIntegration::class.java, emptySet(), "bleDalmedex")

  private val bleVendAdapter: JsonAdapter<BleVendIntegration> =
      moshi.adapter(BleVendIntegration::class.java, emptySet(), "bleVend")

  private val sodAdapter: JsonAdapter<SodIntegration> =
      moshi.adapter(SodIntegration::class.java, emptySet(), "sod")

  @Volatile
  private var constructorRef: Constructor<OnDemandIntegrations>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OnDemandIntegrations").append(')')
  }

  override fun fromJson(reader: JsonReader): OnDemandIntegrations {
    var spg: OnDemandIntegration? = null
    var osl: OnDemandIntegration? = null
    var bleDalmedex: BleDalmedexIntegration? = null
    var bleFlash: OnDemandIntegration? = null
    var bleVend: BleVendIntegration? = null
    var sod: SodIntegration? = null
    // Bits follow constructor parameter order: 1 spg, 2 osl, 4 ble_dalmedex, 8 ble_flash, 16
    // ble_vend, 32 sod. Reordering the properties requires renumbering them.
    var mask0 = -1
    reader.beginObject()
    // A key that appears twice is read twice; the later value wins and its bit stays cleared.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default, because only
          // an absent key leaves the bit set.
          spg = integrationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spg", "spg", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          osl = integrationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osl", "osl", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          bleDalmedex = bleDalmedexAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bleDalmedex", "ble_dalmedex",
              reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          bleFlash = integrationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bleFlash", "ble_flash",
              reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          bleVend = bleVendAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bleVend", "ble_vend", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          sod = sodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sod", "sod", reader)
          mask0 = mask0 and (32.inv())
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 has exactly the six low bits cleared. For example, input with only spg and sod
    // gives -1 & ~1 & ~32 = -34, so the defaults constructor runs and osl, bleDalmedex, bleFlash
    // and bleVend take their defaults.
    return if (mask0 == 0xFFFFFFC0.toInt()) {
      // Every property was present, so the primary constructor is called directly
      OnDemandIntegrations(
          spg = spg as OnDemandIntegration,
          osl = osl as OnDemandIntegration,
          bleDalmedex = bleDalmedex as BleDalmedexIntegration,
          bleFlash = bleFlash as OnDemandIntegration,
          bleVend = bleVend as BleVendIntegration,
          sod = sod as SodIntegration
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor using the mask
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OnDemandIntegrations> =
          this.constructorRef ?: OnDemandIntegrations::class.java.getDeclaredConstructor(
              OnDemandIntegration::class.java,
              OnDemandIntegration::class.java,
              BleDalmedexIntegration::class.java,
              OnDemandIntegration::class.java,
              BleVendIntegration::class.java,
              SodIntegration::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Missing properties are passed as null with their bits still set, so the constructor
      // replaces them with defaults; the trailing null fills the marker parameter.
      localConstructor.newInstance(
          spg,
          osl,
          bleDalmedex,
          bleFlash,
          bleVend,
          sod,
          mask0,
          null
      )
    }
  }

  /**
   * Every property is written, so when fromJson reads this output back it clears all six bits and
   * takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: OnDemandIntegrations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spg")
    integrationAdapter.toJson(writer, value_.spg)
    writer.name("osl")
    integrationAdapter.toJson(writer, value_.osl)
    writer.name("ble_dalmedex")
    bleDalmedexAdapter.toJson(writer, value_.bleDalmedex)
    writer.name("ble_flash")
    integrationAdapter.toJson(writer, value_.bleFlash)
    writer.name("ble_vend")
    bleVendAdapter.toJson(writer, value_.bleVend)
    writer.name("sod")
    sodAdapter.toJson(writer, value_.sod)
    writer.endObject()
  }
}
