/*
 * Pairs a place with the text searched for it, so the pair can travel in a Parcel. The place is
 * written first through its own parcel code, then the term, and createFromParcel reads them back
 * in that order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class RecentSearchModel(
    val place: PlaceModel,
    val searchTerm: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        place.writeToParcel(parcel, flags)
        parcel.writeString(searchTerm)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecentSearchModel> {
        override fun createFromParcel(parcel: Parcel): RecentSearchModel {
            // The read order must match writeToParcel. A null term string fails here with a
            // NullPointerException.
            return RecentSearchModel(
                place = PlaceModel.CREATOR.createFromParcel(parcel),
                searchTerm = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RecentSearchModel?> {
            return arrayOfNulls(size)
        }
    }

}
