/*
 * Converts AuthorizedServicesEmbedded to and from a JSON object whose single
 * "pw:authorized_services" key holds an array of services. Reading matches each name in the object
 * against a prebuilt option table and hands the array to a list adapter obtained from Moshi. It
 * builds the object only after the whole JSON object has been consumed. Writing emits that one key
 * and nothing else.
 */
package com.ixlarix.android.sdk.account.internal.authorizedservices

import com.ixlarix.android.sdk.account.authorizedservices.AuthorizedService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
internal class AuthorizedServicesEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorizedServicesEmbedded>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "pw:authorized_services"
    )

    /**
     * Each element is handled by whatever adapter Moshi supplies for AuthorizedService, and the
     * list type is built as a parameterized MutableList.
     */
    private val authorizedServicesAdapter: JsonAdapter<List<AuthorizedService>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                AuthorizedService::class.java
            ),
            emptySet(),
            "authorizedServices"
        )

    override fun fromJson(reader: JsonReader): AuthorizedServicesEmbedded {
        var authorizedServices: List<AuthorizedService>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once, and if the key appears more than once, the last
                // value wins.
                0 -> authorizedServices = authorizedServicesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "authorizedServices",
                        "pw:authorized_services",
                        reader
                    )
                -1 -> {
                    // Any other key is consumed and ignored, so extra fields never break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails only here, after endObject, so an empty object {} throws
        // missingProperty.
        return AuthorizedServicesEmbedded(
            authorizedServices = authorizedServices
                ?: throw Util.missingProperty(
                    "authorizedServices",
                    "pw:authorized_services",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthorizedServicesEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pw:authorized_services")
        authorizedServicesAdapter.toJson(writer, value_.authorizedServices)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthorizedServicesEmbedded)"
}
