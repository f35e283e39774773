/*
 * Describes update requirements: an alert title, body and link, a minimum build number, a minimum
 * OS version and a list of build numbers that are not allowed. The JSON keys differ from the
 * property names, and the @Json annotations are what tie them together. For parceling, the list is
 * flattened into a count followed by its values. createFromParcel reads every field back in the
 * same order it was written.
 */
package driverapp.eldezo.com.internalapi.model.versions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class Version(
        @Json(name = "alert_title") val messageTitle: String,
        @Json(name = "alert_body") val messageBody: String,
        @Json(name = "alert_link") val messageLink: String,
        @Json(name = "minimum_build_number") val minVersion: Long,
        @Json(name = "minimum_os_version") val minOsVersion: Long,
        @Json(name = "disallowed_build_numbers") val disallowedVersions: List<Long>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageTitle)
        out.writeString(messageBody)
        out.writeString(messageLink)
        out.writeLong(minVersion)
        out.writeLong(minOsVersion)
        // The length prefix tells the reader how many longs follow; for example, [5, 7] is written
        // as 2, 5, 7.
        out.writeInt(disallowedVersions.size)
        disallowedVersions.forEach { out.writeLong(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Version> = VersionParcelCreator()

        private class VersionParcelCreator : Parcelable.Creator<Version> {

            override fun createFromParcel(p: Parcel): Version {
                val messageTitle = p.readString()
                val messageBody = p.readString()
                val messageLink = p.readString()
                val minVersion = p.readLong()
                val minOsVersion = p.readLong()
                val disallowedVersionsSize = p.readInt()
                val disallowedVersions = ArrayList<Long>(disallowedVersionsSize)
                // With a count of 0 the range 1..0 is empty, so no longs are read.
                for (i in 1..disallowedVersionsSize) {
                    disallowedVersions.add(p.readLong())
                }

                return Version(
                        messageTitle!!,
                        messageBody!!,
                        messageLink!!,
                        minVersion,
                        minOsVersion,
                        disallowedVersions
                )
            }

            override fun newArray(size: Int): Array<Version?> =
                    arrayOfNulls(size)
        }
    }
}
