/*
 * Carries autocomplete results as two lists and writes them to a Parcel by hand: a count, then
 * each element's own parcel data, places first, then event-and-venue entries. CREATOR reads them
 * back in exactly this order, so writer and reader must change together.
 */
package unnamed

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class AutoCompleteResultModel(
    val places: List<PlaceModel> = emptyList(),
    val eventAndVenues: List<EventAndVenueModel> = emptyList()): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(places.size)
        places.forEach { it.writeToParcel(this, flags) }
        writeInt(eventAndVenues.size)
        eventAndVenues.forEach { it.writeToParcel(this, flags) }
    }

    // Writes the size followed by each element's own parcel data
    private fun<T: Parcelable> Parcel.writeParcelableList(list: List<T>, flags: Int) {
        writeInt(list.size)
        for(i in list) {
            i.writeToParcel(this, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<AutoCompleteResultModel> {
        override fun createFromParcel(parcel: Parcel): AutoCompleteResultModel {
            // Each list is rebuilt from its count; a count of 2 means two place records follow
            // before the event count is read.
            val placesSize = parcel.readInt()
            val places = ArrayList<PlaceModel>(placesSize)
            repeat(placesSize) { places.add(PlaceModel.CREATOR.createFromParcel(parcel)) }
            val eventAndVenuesSize = parcel.readInt()
            val eventAndVenues = ArrayList<EventAndVenueModel>(eventAndVenuesSize)
            // Events use the creator found by parcelableCreator, while places use
            // PlaceModel.CREATOR directly.
            repeat(eventAndVenuesSize) { eventAndVenues.add(parcelableCreator<EventAndVenueModel>().createFromParcel(parcel)) }
            return AutoCompleteResultModel(places, eventAndVenues)
        }

        override fun newArray(size: Int): Array<AutoCompleteResultModel?> = arrayOfNulls(size)
    }
}
