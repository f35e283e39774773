/*
 * Reads and writes Account as a JSON object with the same keys as Account's Json annotations,
 * handing each value to a Moshi adapter shared by every property of that type. fromJson walks the
 * object once and keeps each known value, recording in a bit mask which optional properties
 * appeared. When all five appeared, it calls the primary constructor directly. Otherwise it passes
 * the mask to Kotlin's synthetic defaults constructor, which is looked up by reflection and
 * cached.
 */
package com.ixlarix.android.sdk.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Account>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "email", "first_name", "last_name", "phone_number",
        "is_phone_verified", "marketing_allowed"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "email")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isPhoneVerified")

    /**
     * Caches the defaults constructor, and Volatile makes a value stored by one thread visible to
     * other threads. If two threads race, the only effect is that the reflective lookup runs
     * twice.
     */
    @Volatile
    private var constructorRef: Constructor<Account>? = null

    override fun fromJson(reader: JsonReader): Account? {
        reader.beginObject()
        // Each bit cleared marks an optional property that was read from the JSON.
        var mask0 = -1
        var id: Long? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        // The flags start as false rather than null, while the strings stay null until they are
        // read.
        var phoneVerified: Boolean? = false
        var marketingAllowed: Boolean? = false
        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, and a JSON null for any known
            // key throws instead of falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    // id and email change no mask bits, because they have no default; their
                    // presence is checked only after the object ends.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    email =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                            "email", reader)
                }
                2 -> {
                    firstName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                            "first_name", reader)
                    // Clearing bit 2 (value 4) marks firstName, the third constructor parameter,
                    // as supplied, and the later cases clear bits 3 to 6 for the parameters that
                    // follow it.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    lastName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                            "last_name", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    phoneNumber =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "phoneNumber", "phone_number", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    phoneVerified =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isPhoneVerified", "is_phone_verified", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    marketingAllowed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isMarketingAllowed", "marketing_allowed", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so no defaults are needed.
        if (mask0 == -125) {
            // -125 is -1 with bits 2 to 6 cleared (4+8+16+32+64 = 124), so every optional value
            // has been read before these casts run.
            return Account(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email =
                    email ?: throw Util.missingProperty("email", "email", reader),
                firstName = firstName as String,
                lastName = lastName as String,
                phoneNumber = phoneNumber as String,
                isPhoneVerified = phoneVerified as Boolean,
                isMarketingAllowed = marketingAllowed as Boolean
            )
        }
        // Missing optional properties are filled in by the defaults constructor.
        val localConstructor: Constructor<Account> = this.constructorRef
            ?: Account::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each mask bit that is still set makes Kotlin use that parameter's default, which
        // replaces the null passed for a missing string. For example, JSON holding only id and
        // email leaves the mask at -1, so all five defaults apply. The trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            firstName,
            lastName,
            phoneNumber,
            phoneVerified,
            marketingAllowed,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Account?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written, even empty strings and false, so when fromJson reads this
        // output back it takes the direct-constructor path.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("phone_number")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("is_phone_verified")
        booleanAdapter.toJson(writer, value_.isPhoneVerified)
        writer.name("marketing_allowed")
        booleanAdapter.toJson(writer, value_.isMarketingAllowed)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of "GeneratedJsonAdapter(Account)".
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Account").append(')')
        }
    }
}
