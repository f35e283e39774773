/*
 * Reads and writes GoogleSignInRequestBody as a JSON object. Parsing matches each name against an
 * option table and keeps each value in a nullable local. After the object closes, it constructs
 * the body from the five required fields and then applies grant type and scope, because those two
 * are not constructor parameters. Writing emits all seven keys in a fixed order through one shared
 * string adapter.
 */
package com.ixlarix.android.sdk.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
@Suppress("unused")
internal class GoogleSignInRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GoogleSignInRequestBody>() {

    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "client_id",
        "google_id_token",
        "customer_email",
        "first_name",
        "last_name",
        "grant_type",
        "scope"
    )

    /**
     * One string adapter serves all seven fields, and "clientId" is only the field name it was
     * requested with.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "clientId"
        )

    override fun fromJson(reader: JsonReader): GoogleSignInRequestBody {
        // Null means the key has not been seen yet. Any value actually stored is non-null, because
        // a JSON null throws below.
        var clientId: String? = null
        var googleIdToken: String? = null
        var customerEmail: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var grantType: String? = null
        var scope: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key throws unexpectedNull immediately, and a repeated
                // key overwrites the earlier value.
                0 -> clientId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "clientId",
                        "client_id",
                        reader
                    )
                1 -> googleIdToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "googleIdToken",
                        "google_id_token",
                        reader
                    )
                2 -> customerEmail = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "customerEmail",
                        "customer_email",
                        reader
                    )
                3 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "firstName",
                        "first_name",
                        reader
                    )
                4 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastName",
                        "last_name",
                        reader
                    )
                5 -> grantType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "grantType",
                        "grant_type",
                        reader
                    )
                6 -> scope = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "scope",
                        "scope",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                } // Unknown name, skip it.
            }
        }

        // endObject runs before any validation, so a missing field is reported only after the
        // whole object has been consumed.
        reader.endObject()

        // Any required field that is still null here throws missingProperty. An object lacking,
        // say, last_name fails even if every other key parsed.
        return GoogleSignInRequestBody(
            clientId = clientId
                ?: throw Util.missingProperty(
                    "clientId",
                    "client_id",
                    reader
                ),
            googleIdToken = googleIdToken
                ?: throw Util.missingProperty(
                    "googleIdToken",
                    "google_id_token",
                    reader
                ),
            customerEmail = customerEmail
                ?: throw Util.missingProperty(
                    "customerEmail",
                    "customer_email",
                    reader
                ),
            firstName = firstName
                ?: throw Util.missingProperty(
                    "firstName",
                    "first_name",
                    reader
                ),
            lastName = lastName
                ?: throw Util.missingProperty(
                    "lastName",
                    "last_name",
                    reader
                )
        ).apply {
            // Absent optional keys keep the class defaults: JSON with only the five required keys
            // yields grant type "password" and scope "mobile".
            this.grantType = grantType ?: this.grantType

            this.scope = scope ?: this.scope
        }
    }

    override fun toJson(writer: JsonWriter, value_: GoogleSignInRequestBody?) {
        // A null value is rejected here; wrapping the adapter with nullSafe() is the way to write
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("google_id_token")
        stringAdapter.toJson(writer, value_.googleIdToken)
        writer.name("customer_email")
        stringAdapter.toJson(writer, value_.customerEmail)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        // Grant type and scope are always written, so their defaults appear in the output even if
        // they were never changed.
        writer.name("grant_type")
        stringAdapter.toJson(writer, value_.grantType)
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GoogleSignInRequestBody)"
}
