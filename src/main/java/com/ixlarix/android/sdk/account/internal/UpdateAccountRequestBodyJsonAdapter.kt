/*
 * Converts UpdateAccountRequestBody to and from JSON with Moshi. fromJson reads keys in any order
 * and records in a bitmask which of the six properties appeared. It builds the instance with the
 * primary constructor when all six appeared, and otherwise through a cached reflective constructor
 * that fills in defaults. toJson writes the six names in a fixed order.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UpdateAccountRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateAccountRequestBody>() {
    /**
     * Each name's index here is the case number selectName returns in fromJson, so this order must
     * match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "first_name", "last_name", "password", "phone_number", "marketing_allowed")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMarketingAllowed")

    /**
     * Holds the reflective constructor after its first lookup; Volatile makes the stored reference
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateAccountRequestBody>? = null
    override fun fromJson(reader: JsonReader): UpdateAccountRequestBody {
        // Starts with all bits set. Reading a property clears its own bit, from email at bit 0 to
        // isMarketingAllowed at bit 5. A repeated key overwrites the earlier value.
        var mask1 = -1
        reader.beginObject()
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var password: String? = null
        var phoneNumber: String? = null
        var isMarketingAllowed: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value are
                    // both skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1.inv()
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2.inv()
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4.inv()
                }
                3 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8.inv()
                }
                4 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10.inv()
                }
                5 -> {
                    isMarketingAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Every property was present in the JSON, so the primary constructor can be used directly
        if (mask1 == 0x3f.inv()) {
            return UpdateAccountRequestBody(
                email,
                firstName,
                lastName,
                password,
                phoneNumber,
                isMarketingAllowed,
            )
        }
        // Kotlin's default-argument constructor takes the six values, the mask and a marker passed
        // as null; set bits mark parameters that get their defaults. Example: with only email
        // present, mask1 is -2, so email is kept and the other five default to null.
        var localConstructor: Constructor<UpdateAccountRequestBody>? = this.constructorRef
        if (localConstructor == null) {
            // The parameter types mirror that constructor: six property types, an Int mask, then
            // the marker class.
            localConstructor = UpdateAccountRequestBody::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        }
        val instance = localConstructor.newInstance(
            email,
            firstName,
            lastName,
            password,
            phoneNumber,
            isMarketingAllowed,
            mask1,
            null
        )
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: UpdateAccountRequestBody?) {
        // Null is rejected rather than written as JSON null; callers must wrap the adapter with
        // nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        // Null properties go to the nullable adapter, and the writer's serializeNulls setting
        // decides whether the pair is written as null or dropped.
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.name("phone_number")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("marketing_allowed")
        nullableBooleanAdapter.toJson(writer, value_.isMarketingAllowed)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("UpdateAccountRequestBody").append(')').toString()
    }
}
