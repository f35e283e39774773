/*
 * Holds a list of routes that Moshi reads from JSON and that Android can pass through a Parcel. In
 * parcel form it is a route count followed by each route's own fields. The private constructor
 * reads them back in exactly the order writeToParcel writes them.
 */
package driverapp.eldezo.com.internalapi.model.mapbox

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Directions(
    @Json(name = "routes")
    val routes: List<Route>
): Parcelable {
    private constructor(parcel: Parcel): this(
        mutableListOf<Route>().apply {
            // The count is read first and each Route then reads its own fields, so an empty list
            // writes and reads just a zero.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Route.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(routes.size)
        routes.forEach { route ->
            route.writeToParcel(out, flags)
        }
    }

    class DirectionsCreator: Parcelable.Creator<Directions> {
        override fun createFromParcel(parcel: Parcel): Directions {
            return Directions(parcel)
        }

        override fun newArray(size: Int): Array<Directions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by that exact name when it
         * unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Directions> = DirectionsCreator()
    }
}
