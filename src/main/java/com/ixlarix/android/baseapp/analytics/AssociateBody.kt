/*
 * Request body that links a client id with an analytics id, an optional location list, an
 * advertising id, UTM entries, permissions and a platform label. Moshi serialises it under
 * snake_case keys, with defaults for the optional fields. The Parcelable code writes fields in
 * declaration order, prefixes lists with counts and flags the nullable location, so
 * createFromParcel must read in exactly that sequence.
 */
package com.ixlarix.android.baseapp.analytics

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssociateBody(
    @Json(name = "client_id")
    val clientId: String,
    @Json(name = "analytics_id")
    val analyticsId: String,
    @Json(name = "location")
    val location: List<LatLngBody>? = null,
    @Json(name = "platform_id")
    val advertisingId: String = "",
    @Json(name = "utm_data")
    val utmData: List<UtmDataModel> = emptyList(),
    @Json(name = "permissions")
    val permissions: PermissionsModel,
    @Json(name = "platform")
    val platform: String = "android"
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to the write order must be made in createFromParcel too, or later fields will be
     * read from the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientId)
        out.writeString(analyticsId)
        // A leading int tells the reader whether a list follows. 0 means null and 1 means a count
        // and that many entries. This keeps a null location distinct from an empty one.
        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(location.size)
            location.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(advertisingId)
        // UTM data is never null, so it is written as a count followed by each entry with no
        // presence flag.
        out.writeInt(utmData.size)
        utmData.forEach {
            it.writeToParcel(out, flags)
        }
        permissions.writeToParcel(out, flags)
        out.writeString(platform)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssociateBody> = object : Parcelable.Creator<AssociateBody> {
            override fun createFromParcel(parcel: Parcel): AssociateBody {
                val clientId = parcel.readString()
                val analyticsId = parcel.readString()
                // This mirrors the presence flag. For example, the sequence 1, 2 is followed by
                // two LatLngBody records, while a 0 yields null and reads nothing more for
                // location.
                val location = if (parcel.readInt() != 0) {
                    val locSize = parcel.readInt()
                    val locList = mutableListOf<LatLngBody>()
                    for (i in 0 until locSize) {
                        locList.add(LatLngBody.CREATOR.createFromParcel(parcel))
                    }
                    locList
                } else null
                val advertisingID = parcel.readString()
                val utmData = parcel.readInt()
                val utmList = mutableListOf<UtmDataModel>()
                for (i in 0 until utmData) {
                    // UTM entries are rebuilt through the kotlinx.parcelize creator lookup, while
                    // location and permissions use their classes' own CREATOR fields.
                    utmList.add(parcelableCreator<UtmDataModel>().createFromParcel(parcel))
                }
                val permissions = PermissionsModel.CREATOR.createFromParcel(parcel)
                val platform = parcel.readString()
                // A null clientId, analyticsId, advertising id or platform read from the Parcel
                // throws a NullPointerException here.
                return AssociateBody(clientId!!, analyticsId!!, location, advertisingID!!, utmList, permissions, platform!!)
            }

            override fun newArray(size: Int): Array<AssociateBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
