/*
 * Moshi adapter that reads and writes ApplicationInfo as a JSON object with a single uid key.
 * fromJson records which properties it has seen in a bit mask. It uses the plain constructor when
 * all of them are present, and otherwise a reflective defaults constructor, which it caches in
 * constructorRef for later calls.
 */
package com.ixlarix.android.sdk.auth.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApplicationInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "uid"
    )

    @Volatile
    private var constructorRef: Constructor<ApplicationInfo>? = null

    override fun toString(): String =
        StringBuilder(37).run {
            append("GeneratedJsonAdapter(")
                .append("ApplicationInfo")
                .append(')')
            toString()
        }

    override fun fromJson(reader: JsonReader): ApplicationInfo {
        var uid: String? = null
        // Cleared bits mark the properties that were read
        var mask0 = -1
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null uid throws rather than falling back to the default.
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    // Bit 0 stands for uid, and clearing it turns -1 into -2, the value checked
                    // below.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return ApplicationInfo(uid as String)
        }
        // Missing properties fall back to the constructor defaults
        val localConstructor: Constructor<ApplicationInfo> = this.constructorRef
            ?: ApplicationInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For {} the mask stays -1, and its set bit 0 tells the defaults constructor to ignore the
        // null uid and use the declared default.
        return localConstructor.newInstance(uid, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApplicationInfo?) {
        // A null value throws, so callers that need to write null must wrap the adapter with
        // nullSafe().
        val uid: String = (value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")).uid
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, uid)
        writer.endObject()
    }

}
