/*
 * Reads and writes ApiError as a JSON object with code, message, status and uuid keys. fromJson
 * accepts the keys in any order and skips unknown ones. It records in a bit mask which of code,
 * message and uuid appeared. With all three present it calls the primary constructor; otherwise it
 * uses a reflected defaults constructor, cached in constructorRef. toJson writes all four keys in
 * a fixed order.
 */
package com.ixlarix.android.sdk.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [ApiError] with Moshi.
 */
public class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this order; keys not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
            "message",
            "status",
            "uuid")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    /**
     * Nullable and shared by message and uuid, so an explicit JSON null for either is stored as
     * null rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    /**
     * Filled on the first fromJson call that needs it; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    public override fun fromJson(reader: JsonReader): ApiError {
        reader.beginObject()
        // Bits 1, 2 and 8 are cleared when code, message and uuid are read. Status clears no bit
        // because it is checked on its own, so with all three present the mask is -1 & ~11 = -12.
        var mask = -1
        var code: String? = null
        var message: String? = null
        var status: Int? = null
        var uuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    code = this.codeAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                    // Cleared only after the null check, so a set bit always means code was
                    // absent.
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = this.stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    status = this.intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                3 -> {
                    uuid = this.stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // code, message and uuid were all present, so the primary constructor can be used
        if (mask == -12) {
            if (status == null) {
                throw Util.missingProperty("status", "status", reader)
            }
            return ApiError(code as String, message, status, uuid)
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        var localConstructor: Constructor<ApiError>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor = ApiError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Bits still set tell the constructor which parameters take their defaults. For example,
        // with only code and status present the mask is -2, which leaves the message and uuid bits
        // set. The trailing null fills the marker slot.
        return localConstructor!!.newInstance(
                code,
                message,
                status ?: throw Util.missingProperty("status", "status", reader),
                uuid,
                mask,
                null)
    }

    /**
     * Capacity 30 is the exact length of GeneratedJsonAdapter(ApiError).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ApiError").append(')')
    }

    /**
     * A null value throws rather than writing JSON null; nullSafe() wraps the adapter to allow it.
     */
    public override fun toJson(writer: JsonWriter, value_: ApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        this.codeAdapter.toJson(writer, value_.code)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        this.intAdapter.toJson(writer, value_.status)
        writer.name("uuid")
        this.stringAdapter.toJson(writer, value_.uuid)
        writer.endObject()
    }
}
