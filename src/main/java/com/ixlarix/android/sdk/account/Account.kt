/*
 * Holds a user account that Moshi maps to and from snake_case JSON keys and that Android can pass
 * between components inside a Parcel. A Parcel carries no field names, so writeToParcel and
 * CREATOR must handle the fields in the same order.
 */
package com.ixlarix.android.sdk.account

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Account(
    @Json(name = "id")
    val id: Long,

    @Json(name = "email")
    val email: String,

    @Json(name = "first_name")
    val firstName: String = "",

    @Json(name = "last_name")
    val lastName: String = "",

    @Json(name = "phone_number")
    val phoneNumber: String = "",

    @Json(name = "is_phone_verified")
    val isPhoneVerified: Boolean = false,

    @Json(name = "marketing_allowed")
    val isMarketingAllowed: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as the ints 1 or 0, and createFromParcel must read the fields back in
     * exactly this order: id, email, first name, last name, phone, then the two flags.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(id)
            writeString(email)
            writeString(firstName)
            writeString(lastName)
            writeString(phoneNumber)
            writeInt(if (isPhoneVerified) 1 else 0)
            writeInt(if (isMarketingAllowed) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            // The arguments are positional, so the parameter order must match the write order, and
            // any nonzero int becomes true.
            return Account(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }
}
