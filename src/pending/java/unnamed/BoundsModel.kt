/*
 * Holds six coordinate points of a map bound: four corners plus northeast and southwest. It
 * becomes Parcelable by writing each Coordinates in field order and reading them back in that same
 * order through Coordinates.CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BoundsModel(
    val nearLeft: Coordinates,
    val nearRight: Coordinates,
    val farLeft: Coordinates,
    val farRight: Coordinates,
    val northeast: Coordinates,
    val southwest: Coordinates
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the argument order in createFromParcel. Nothing in the parcel
     * labels the values, so swapping two lines here would silently swap fields on the reading
     * side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        nearLeft.writeToParcel(out, flags)
        nearRight.writeToParcel(out, flags)
        farLeft.writeToParcel(out, flags)
        farRight.writeToParcel(out, flags)
        northeast.writeToParcel(out, flags)
        southwest.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoundsModel> {
            override fun createFromParcel(`in`: Parcel): BoundsModel {
                return BoundsModel(
                    Coordinates.CREATOR.createFromParcel(`in`),
                    Coordinates.CREATOR.createFromParcel(`in`),
                    Coordinates.CREATOR.createFromParcel(`in`),
                    Coordinates.CREATOR.createFromParcel(`in`),
                    Coordinates.CREATOR.createFromParcel(`in`),
                    Coordinates.CREATOR.createFromParcel(`in`)
                )
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed array creation.
            override fun newArray(size: Int): Array<BoundsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
