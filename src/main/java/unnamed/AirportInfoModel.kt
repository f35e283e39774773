/*
 * Holds airport drop-off and pick-up instructions, plus shuttle times and an on-demand phone
 * number for each direction, and writes them to an Android Parcel by hand. writeToParcel and
 * CREATOR must handle the fields in the same order, with each list stored as a count followed by
 * that many ShuttleTime entries.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AirportInfoModel(
    val dropOffInstructions: String?,
    val pickUpInstructions: String?,
    val toAirportShuttleTimes: List<ShuttleTime>,
    val toAirportOnDemandPhone: String?,
    val fromAirportShuttleTimes: List<ShuttleTime>,
    val fromAirportOnDemandPhone: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AirportInfoModel> = object : Parcelable.Creator<AirportInfoModel> {
            // Reads in writeToParcel's order: the drop-off and pick-up strings, the to-airport
            // count and items, its phone, then the same for from-airport. For example, a count of
            // 2 makes repeat read two ShuttleTime entries before the next string.
            override fun createFromParcel(source: Parcel): AirportInfoModel = AirportInfoModel(
                source.readString(), source.readString(), mutableListOf<ShuttleTime>().apply { repeat(source.readInt()){ add(parcelableCreator<ShuttleTime>().createFromParcel(source))}}, source.readString(), mutableListOf<ShuttleTime>().apply { repeat(source.readInt()){ add(parcelableCreator<ShuttleTime>().createFromParcel(source))}}, source.readString()
            )

            override fun newArray(size: Int): Array<AirportInfoModel?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(dropOffInstructions)
            writeString(pickUpInstructions)
            writeInt(toAirportShuttleTimes.size)
            toAirportShuttleTimes.forEach { it.writeToParcel(dest, flags) }
            writeString(toAirportOnDemandPhone)
            writeInt(fromAirportShuttleTimes.size)
            fromAirportShuttleTimes.forEach { it.writeToParcel(dest, flags) }
            writeString(fromAirportOnDemandPhone)
        }
    }
}
