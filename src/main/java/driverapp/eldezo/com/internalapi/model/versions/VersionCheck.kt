/*
 * Pairs two Version records under the keys lorvivik and eldezo, and parcels them by calling
 * Version's own write and read logic.
 */
package driverapp.eldezo.com.internalapi.model.versions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class VersionCheck(
        @Json(name = "lorvivik") val lorvivik: Version,
        @Json(name = "eldezo") val eldezo: Version
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The two Versions are written back to back with no separator, lorvivik first.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        lorvivik.writeToParcel(out, flags)
        eldezo.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionCheck> = VersionCheckParcelCreator()

        private class VersionCheckParcelCreator : Parcelable.Creator<VersionCheck> {
            // Kotlin evaluates arguments left to right, so the first Version read fills lorvivik,
            // which matches the write order. Swapping the parameters would swap the two records.
            override fun createFromParcel(p: Parcel): VersionCheck =

                    VersionCheck(Version.CREATOR.createFromParcel(p), Version.CREATOR.createFromParcel(p))

            override fun newArray(size: Int): Array<VersionCheck?> =
                    arrayOfNulls(size)
        }
    }
}
