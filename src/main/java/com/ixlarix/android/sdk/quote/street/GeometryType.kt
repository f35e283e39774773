/*
 * Lists the geometry kinds a Geometry can carry, with None serving as its default tag, and parcels
 * each value as its constant name. createFromParcel reads that name back through valueOf, so it
 * throws if the string is null or names no constant. Renaming a constant therefore breaks reading
 * data written under the old name.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class GeometryType : Parcelable {
    Point,
    LineString,
    Polygon,
    MultiPoint,
    MultiLineString,
    MultiPolygon,
    None;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeometryType> =
            object : Parcelable.Creator<GeometryType> {
                override fun createFromParcel(source: Parcel): GeometryType {
                    return valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<GeometryType?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
