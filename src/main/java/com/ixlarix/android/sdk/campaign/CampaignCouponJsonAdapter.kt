/*
 * Turns JSON objects into CampaignCoupon and back again. fromJson clears one bit of a mask for
 * each known key it reads. If both keys appeared, it calls the primary constructor. Otherwise it
 * calls the defaults constructor, found once by reflection and then cached, so that any missing
 * property gets its declared default. toJson always writes both keys.
 */
package com.ixlarix.android.sdk.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class CampaignCouponJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignCoupon>() {
  /**
   * The position of each name here is the index that selectName returns, so 0 means coupon_codes
   * and 1 means can_register_with_campaign.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coupon_codes",
      "can_register_with_campaign")

  private val couponsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "coupons")

  private val canRegisterWithCampaignAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "canRegisterWithCampaign")

  /**
   * Volatile, so a constructor looked up on one thread is seen by the others. If two threads race,
   * each does its own lookup and one result is kept.
   */
  @Volatile
  private var constructor: Constructor<CampaignCoupon>? = null

  override fun fromJson(reader: JsonReader): CampaignCoupon {
    // Each cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
    var mask0 = -1

    reader.beginObject()
    var coupons: List<String>? = null
    var canRegisterWithCampaign: Boolean? = false

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            coupons = couponsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coupons", "coupon_codes",
                    reader)
            // Clears bit 0, which marks coupons as supplied.
            mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> { 
            canRegisterWithCampaign = canRegisterWithCampaignAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canRegisterWithCampaign", "can_register_with_campaign", reader)
            // Clears bit 1, which marks canRegisterWithCampaign as supplied.
            mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> { 
            // An unknown key gives -1, and its name and value are skipped so that the reader stays
            // in step.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys read, the mask is -1 with bits 0 and 1 cleared, which is 0xfffffffc. If only
    // coupon_codes was read, the mask is 0xfffffffe and the else branch runs.
    if (mask0 == 0xfffffffc.toInt()) {

        return CampaignCoupon(coupons as List<String>, canRegisterWithCampaign!!)
    } else {

        var localConstructor: Constructor<CampaignCoupon>? = this.constructor
        if (localConstructor == null) {
          // Takes the two properties, then an int mask, then the marker parameter.
          localConstructor = CampaignCoupon::class.java.getDeclaredConstructor(List::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          this.constructor = localConstructor
        }
  
        // The bits still set in mask0 tell the constructor which arguments to replace with their
        // defaults, so a null coupons becomes emptyList().
        return localConstructor.newInstance(coupons, canRegisterWithCampaign, mask0, null)
    }
  }

  override fun toString(): String {
    val sb = StringBuilder(36)
    sb.append("GeneratedJsonAdapter(").append("CampaignCoupon").append(')')
    return sb.toString()
  }

  override fun toJson(writer: JsonWriter, value_: CampaignCoupon?) {
    // A null value is rejected here. Nullable values need nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupon_codes")
    couponsAdapter.toJson(writer, value_.coupons)
    writer.name("can_register_with_campaign")
    canRegisterWithCampaignAdapter.toJson(writer, value_.canRegisterWithCampaign)
    writer.endObject()
  }
}
