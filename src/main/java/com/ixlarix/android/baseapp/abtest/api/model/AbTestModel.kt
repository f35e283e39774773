/*
 * Holds one experiment's name and chosen option as a JSON-mapped value that can also travel in a
 * Parcel. Moshi maps the fields to the keys experiment_name and option. The hand-written
 * Parcelable methods write and read the two strings in the same fixed order.
 */
package com.ixlarix.android.baseapp.abtest.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbTestModel(
    @Json(name = "experiment_name")
    val name: String,
    @Json(name = "option")
    val option: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Name is written before option, and createFromParcel reads them back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(option)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbTestModel> = object : Parcelable.Creator<AbTestModel> {
            override fun createFromParcel(parcel: Parcel): AbTestModel {
                val name = parcel.readString()
                val option = parcel.readString()
                // A null string read back from the Parcel fails here with a NullPointerException
                // rather than producing a model with null fields.
                return AbTestModel(name!!, option!!)
            }

            override fun newArray(size: Int): Array<AbTestModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
