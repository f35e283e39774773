/*
 * Converts between AuthorizedServices and a JSON object whose only recognised key is "_embedded".
 * The value under that key is handed to a Moshi adapter for AuthorizedServicesEmbedded, which is
 * looked up once when this adapter is constructed. fromJson scans the object's keys and holds the
 * value in a local variable. It builds the result only after the object is closed. toJson writes
 * that single key back, so any other keys read in are dropped when the value is written out.
 */
package com.ixlarix.android.sdk.account.authorizedservices

import com.ixlarix.android.sdk.account.internal.authorizedservices.AuthorizedServicesEmbedded
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [AuthorizedServices].
 */
class AuthorizedServicesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorizedServices>() {

    /**
     * Built once so that selectName maps "_embedded" to index 0 and any other key to -1, which the
     * when branches in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_embedded")

    private val embeddedAdapter: JsonAdapter<AuthorizedServicesEmbedded> = moshi
        .adapter(
            AuthorizedServicesEmbedded::class.java,
            emptySet<Annotation>(),
            "embedded"
        )

    override fun fromJson(reader: JsonReader): AuthorizedServices {
        var embedded: AuthorizedServicesEmbedded? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "_embedded" throws here at once rather than reaching the
                // missing-key check below. If the key appears twice, the later value replaces the
                // earlier one.
                0 -> embedded = embeddedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("embedded", "_embedded", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthorizedServices(
            embedded ?: throw Util.missingProperty("embedded", "_embedded", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthorizedServices?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_embedded")
        embeddedAdapter.toJson(writer, value_.embedded)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AuthorizedServices").append(')')
    }
}
