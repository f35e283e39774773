/*
 * Reads and writes ExtendPreview as a JSON object, handing each field to a Moshi adapter for its
 * type. fromJson records in a bit mask whether the defaulted suggested field went unseen, then
 * uses the plain constructor if it was read, or otherwise a reflective constructor that fills
 * defaults from the mask. That constructor is looked up once and cached.
 */
package com.ixlarix.android.sdk.bookings.extend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtendPreviewJsonAdapter(moshi: Moshi) : JsonAdapter<ExtendPreview>() {

    /**
     * selectName returns the index in this list, so 0 means suggested and 1 means requested.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("suggested",
            "requested")

    private val suggestedAdapter: JsonAdapter<List<ExtendPreviewOption>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ExtendPreviewOption::class.java), emptySet(), "suggested")

    private val requestedAdapter: JsonAdapter<ExtendPreviewOption?> =
            moshi.adapter(ExtendPreviewOption::class.java, emptySet(), "requested")

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ExtendPreview>? = null

    override fun fromJson(reader: JsonReader): ExtendPreview {
        // All bits set means every defaulted field is still unread; only bit 0, for suggested, is
        // used.
        var mask0 = -1
        var suggested: List<ExtendPreviewOption>? = null
        var requested: ExtendPreviewOption? = null
        reader.beginObject()
        var constructor: Constructor<ExtendPreview>
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    suggested = suggestedAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("suggested", "suggested", reader)
                    // Clear bit 0: "suggested" was read, so its default is not used
                    mask0 = mask0 and 1.inv()
                }
                // An explicit null or a missing key both leave requested null, with no error.
                1 -> requested = requestedAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values; a repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning suggested was present and no default is needed.
        if (mask0 == -2) {
            return ExtendPreview(suggested!!, requested)
        }
        constructor = this.constructorRef ?:
                ExtendPreview::class.java.getDeclaredConstructor(List::class.java,
                        ExtendPreviewOption::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Bit 0 is still set here, so the constructor uses the empty-list default for suggested;
        // the trailing null fills the marker parameter.
        return constructor.newInstance(suggested, requested, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ExtendPreview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggested")
        suggestedAdapter.toJson(writer, value_.suggested)
        writer.name("requested")
        requestedAdapter.toJson(writer, value_.requested)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ExtendPreview").append(')') }
}
