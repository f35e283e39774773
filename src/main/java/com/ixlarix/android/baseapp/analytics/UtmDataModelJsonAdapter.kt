/*
 * Reads and writes UtmDataModel as a JSON object with four optional string keys. fromJson records
 * in a bit mask which keys appeared and calls the primary constructor when all four did. Otherwise
 * it calls, through a cached reflective lookup, the constructor that takes the mask, so absent
 * keys use their declared defaults. toJson always writes all four keys in a fixed order.
 */
package com.ixlarix.android.baseapp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json Adapter for [UtmDataModel]
 */
class UtmDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<UtmDataModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("campaign", "source", "medium",
            "content")

    /**
     * Because the type is nullable, a JSON null for any key is stored as null rather than
     * rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "campaign")

    @Volatile
    private var constructorRef: Constructor<UtmDataModel>? = null

    override fun fromJson(reader: JsonReader): UtmDataModel {
        var campaign: String? = null
        var source: String? = null
        var medium: String? = null
        var content: String? = null
        // Bits 0 to 3 track campaign, source, medium and content in options order, and a bit that
        // is still set means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    campaign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    medium = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    content = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }

        reader.endObject()
        // The value 0xFFFFFFF0 means all four low bits were cleared. Example: an object with only
        // campaign leaves mask0 at 0xFFFFFFFE, which takes the reflective path, so source, medium
        // and content get their defaults, all null in UtmDataModel.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            UtmDataModel(campaign = campaign, source = source, medium = medium, content = content)
        } else {
            // The lookup runs once and is then cached; its types are four Strings, the Int mask
            // and the marker, in the same order that newInstance passes them.
            val localConstructor = this.constructorRef
                    ?: UtmDataModel::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            localConstructor.newInstance(campaign, source, medium, content, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UtmDataModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign")
        stringAdapter.toJson(writer, value_.campaign)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("medium")
        stringAdapter.toJson(writer, value_.medium)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UtmDataModel" + ")"
    }
}
