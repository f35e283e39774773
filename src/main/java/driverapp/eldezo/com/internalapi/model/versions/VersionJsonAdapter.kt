/*
 * Converts a Version to and from a JSON object with snake_case keys such as alert_title and
 * minimum_build_number. Reading walks the object once. Each key is matched against the options
 * table by index, and its value goes to a string, long or list-of-long adapter. Writing emits the
 * same six keys in a fixed order through those same adapters.
 */
package driverapp.eldezo.com.internalapi.model.versions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VersionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Version>() {
  /**
   * The order of keys here sets the indexes that selectName returns, so the when branches in
   * fromJson must be renumbered if a key is inserted or moved.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alert_title",
      "alert_body", "alert_link", "minimum_build_number", "minimum_os_version",
      "disallowed_build_numbers")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "messageTitle")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "minVersion")

  /**
   * This adapter is built from a parameterized List type with the boxed Long element type, because
   * a generic list cannot hold primitive longs.
   */
  private val disallowedVersionsAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "disallowedVersions")

  override fun fromJson(reader: JsonReader): Version {
    // Each local starts as null, so after the loop a local that is still null means its key never
    // appeared.
    var messageTitle: String? = null
    var messageBody: String? = null
    var messageLink: String? = null
    var minVersion: Long? = null
    var minOsVersion: Long? = null
    var disallowedVersions: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in the table. A key
      // that appears twice overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key is rejected at once rather than treated as absent.
        0 -> messageTitle = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("messageTitle", "alert_title", reader)
        1 -> messageBody = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("messageBody", "alert_body", reader)
        2 -> messageLink = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("messageLink", "alert_link", reader)
        3 -> minVersion = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("minVersion", "minimum_build_number", reader)
        4 -> minOsVersion = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("minOsVersion", "minimum_os_version", reader)
        5 -> disallowedVersions = disallowedVersionsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("disallowedVersions", "disallowed_build_numbers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumes only the key, so the value must be skipped as well, or the next
          // selectName would land on it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required. For example, an object without disallowed_build_numbers fails here
    // even when the other five keys are present, and the error names both the Kotlin field and its
    // JSON key.
    return Version(
        messageTitle = messageTitle ?: throw Util.missingProperty("messageTitle", "alert_title",
            reader),
        messageBody = messageBody ?: throw Util.missingProperty("messageBody", "alert_body",
            reader),
        messageLink = messageLink ?: throw Util.missingProperty("messageLink", "alert_link",
            reader),
        minVersion = minVersion ?: throw Util.missingProperty("minVersion", "minimum_build_number",
            reader),
        minOsVersion = minOsVersion ?: throw Util.missingProperty("minOsVersion",
            "minimum_os_version", reader),
        disallowedVersions = disallowedVersions ?: throw Util.missingProperty("disallowedVersions",
            "disallowed_build_numbers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Version?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alert_title")
    stringAdapter.toJson(writer, value_.messageTitle)
    writer.name("alert_body")
    stringAdapter.toJson(writer, value_.messageBody)
    writer.name("alert_link")
    stringAdapter.toJson(writer, value_.messageLink)
    writer.name("minimum_build_number")
    longAdapter.toJson(writer, value_.minVersion)
    writer.name("minimum_os_version")
    longAdapter.toJson(writer, value_.minOsVersion)
    writer.name("disallowed_build_numbers")
    disallowedVersionsAdapter.toJson(writer, value_.disallowedVersions)
    writer.endObject()
  }

  /**
   * The capacity 29 is the exact length of the text: 21 characters for "GeneratedJsonAdapter(", 7
   * for "Version" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Version").append(')')
    }
}
