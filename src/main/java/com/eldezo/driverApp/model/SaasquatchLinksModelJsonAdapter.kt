/*
 * Converts between a JSON object and the three-link model, using one string adapter for all three
 * keys. fromJson clears one bit of mask0 for each key it reads. It builds the model directly when
 * all three keys were read, or through Kotlin's defaults constructor, which it looks up by
 * reflection and caches, when any key is missing. toJson writes all three keys.
 */
package com.eldezo.driverApp.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class SaasquatchLinksModelJsonAdapter(moshi: Moshi) : JsonAdapter<SaasquatchLinksModel>() {
  private val options = JsonReader.Options.of("mobileEmailShareLink", "mobileFacebookShareLink",
      "mobileTwitterShareLink")

  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<SaasquatchLinksModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"SaasquatchLinksModel"})"

  override fun fromJson(reader: com.squareup.moshi.JsonReader): SaasquatchLinksModel {
    // Every bit starts set. Bits 0, 1 and 2 stand for email, facebook and twitter, and a bit that
    // is still set means that value needs its default.
    var mask0 = -1
    var email: String? = null
    var facebook: String? = null
    var twitter: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email",
              "mobileEmailShareLink", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          facebook = stringAdapter.fromJson(reader) ?: throw unexpectedNull("facebook",
              "mobileFacebookShareLink", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          twitter = stringAdapter.fromJson(reader) ?: throw unexpectedNull("twitter",
              "mobileTwitterShareLink", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: call the primary constructor, otherwise let the defaults constructor fill gaps
    return if (mask0 == -8) {
      SaasquatchLinksModel(
          email = email as String,
          facebook = facebook as String,
          twitter = twitter as String
      )
    } else {
      // The constructor is looked up on the first incomplete object and then stored, and @Volatile
      // lets other threads see the stored reference.
      val localConstructor: Constructor<SaasquatchLinksModel> = this.constructorRef ?:
          SaasquatchLinksModel::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Missing values are passed as null with their mask bit still set, so the defaults
      // constructor puts empty strings in exactly those positions. The trailing null fills the
      // marker parameter.
      localConstructor.newInstance(
          email,
          facebook,
          twitter,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: SaasquatchLinksModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileEmailShareLink")
    stringAdapter.toJson(writer, value.email)
    writer.name("mobileFacebookShareLink")
    stringAdapter.toJson(writer, value.facebook)
    writer.name("mobileTwitterShareLink")
    stringAdapter.toJson(writer, value.twitter)
    writer.endObject()
  }
}
