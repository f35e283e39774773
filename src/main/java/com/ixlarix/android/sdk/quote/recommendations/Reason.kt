/*
 * Pairs a reason code with its text. It is parsed from JSON through a generated Moshi adapter and
 * flattened into a Parcel as two strings.
 */
package com.ixlarix.android.sdk.quote.recommendations

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reason(
    val code: String,
    val text: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reason> = ReasonCreator()
    }

    private class ReasonCreator : Parcelable.Creator<Reason> {
        /**
         * The strings are read in the order writeToParcel wrote them, and a null read from the
         * parcel throws at the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel) = Reason(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Reason>(size)
    }
}
