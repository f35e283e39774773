/*
 * Reads and writes VersionCheck as a JSON object holding two nested Version objects under lorvivik
 * and eldezo. Each nested value goes through a single Version adapter taken from the Moshi
 * instance, and that adapter handles the inner keys. Unknown keys are skipped. An explicit null
 * for either key fails at once, and a missing key fails after the object is closed.
 */
package driverapp.eldezo.com.internalapi.model.versions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VersionCheckJsonAdapter(
        moshi: Moshi
) : JsonAdapter<VersionCheck>() {

    /**
     * selectName returns 0 for lorvivik and 1 for eldezo, which matches the when branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("lorvivik", "eldezo")

    /**
     * The same adapter decodes both keys, even though it was requested with the name lorvivik.
     */
    private val versionAdapter: JsonAdapter<Version> =
            moshi.adapter(Version::class.java, emptySet(), "lorvivik")

    override fun fromJson(reader: JsonReader): VersionCheck {
        reader.beginObject()

        var lorvivik: Version? = null
        var eldezo: Version? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lorvivik = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lorvivik", "lorvivik", reader)
                1 -> eldezo = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eldezo", "eldezo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VersionCheck(
                lorvivik = lorvivik ?: throw Util.missingProperty(
                        "lorvivik", "lorvivik", reader),
                eldezo = eldezo ?: throw Util.missingProperty(
                        "eldezo", "eldezo", reader))
    }

    override fun toJson(writer: JsonWriter, versionCheck: VersionCheck?) {
        if (versionCheck == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("lorvivik")
        versionAdapter.toJson(writer, versionCheck.lorvivik)
        writer.name("eldezo")
        versionAdapter.toJson(writer, versionCheck.eldezo)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 34 fits the result exactly: 21 characters for the prefix, 12 for
        // VersionCheck and 1 for the parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("VersionCheck")
            append(')')
        }
    }
}
