/*
 * Converts Review to and from JSON with the keys id, rating, comment, recommended and created_at.
 * fromJson collects values in any key order and skips unknown keys. It throws if a required key
 * holds JSON null, or if the key is still absent once the object ends. Only rating has a default,
 * so the mask tracks only that key. With rating present the primary constructor is used; otherwise
 * the synthetic defaults constructor is fetched by reflection once and cached.
 */
package com.ixlarix.android.sdk.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Review>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rating", "comment", "recommended",
            "created_at")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val ratingAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rating")

    private val commentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    private val isRecommendedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isRecommended")

    private val createdAtAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "createdAt")

    @Volatile
    private var constructorRef: Constructor<Review>? = null

    override fun fromJson(reader: JsonReader): Review {
        // Nullable locals let the code tell a key that never appeared from one that was read.
        // rating starts at 0, but that value is ignored while its mask bit stays set.
        var id: Long? = null
        var rating: Int? = 0
        var comment: String? = null
        var isRecommended: Boolean? = null
        var createdAt: String? = null
        // Only bit 1 is ever cleared, for rating at parameter position 1; the other parameters
        // have no defaults and need no bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws unexpectedNull here, whereas a missing id is reported
                // by missingProperty only after endObject.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    rating = ratingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating", reader)
                    mask = mask and 2.inv()
                }
                // There is no throw here: comment is nullable, so both JSON null and an absent key
                // give null.
                2 -> comment = commentAdapter.fromJson(reader)
                3 -> isRecommended = isRecommendedAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isRecommended", "recommended", reader)
                4 -> createdAt = createdAtAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared, meaning rating was present, so every argument can be passed
        // directly.
        if (mask == -3) {
            return Review(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    rating = rating!!,
                    comment = comment,
                    isRecommended = isRecommended ?: throw Util.missingProperty("isRecommended", "recommended", reader),
                    createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the five Review fields, followed by the int mask and the
                // DefaultConstructorMarker that Kotlin adds to constructors with default
                // arguments.
                localConstructor = Review::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: {"id":7,"recommended":true,"created_at":"x"} leaves mask at -1, so the
            // constructor ignores the rating passed in and uses the default 0, and comment is
            // passed as null.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    rating,
                    comment,
                    isRecommended ?: throw Util.missingProperty("isRecommended", "recommended", reader),
                    createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                    mask,
                    null)
        }
    }

    /**
     * Writes every key in a fixed order. Passing a null Review throws unless the adapter is
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Review?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("rating")
        ratingAdapter.toJson(writer, value_.rating)
        writer.name("comment")
        commentAdapter.toJson(writer, value_.comment)
        writer.name("recommended")
        isRecommendedAdapter.toJson(writer, value_.isRecommended)
        writer.name("created_at")
        createdAtAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    override fun toString(): String {
        // 28 is the length of GeneratedJsonAdapter(Review).
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Review").append(')')
        }
    }
}
