/*
 * Holds one route's distance and duration, which Moshi reads from JSON and Android passes through
 * a Parcel as a double followed by a float.
 */
package driverapp.eldezo.com.internalapi.model.mapbox

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Route(
    @Json(name = "distance")
    val distance: Double,
    @Json(name = "duration")
    val duration: Float
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, double then float. Swapping either side would
     * misread both values.
     */
    private constructor(parcel: Parcel): this(
        parcel.readDouble(),
        parcel.readFloat()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(distance)
        out.writeFloat(duration)
    }

    class RouteCreator : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route = Route(parcel)
        override fun newArray(size: Int): Array<Route?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Route> = RouteCreator()
    }
}
