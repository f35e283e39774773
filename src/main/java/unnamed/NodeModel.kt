/*
 * Holds a node's identifiers and beacon ids and lets it travel as a Parcelable. writeToParcel and
 * CREATOR must handle the five fields in the same order: id, name, access type, bluetooth id, then
 * the beacon id list.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class NodeModel (val id: String,
                      val name: String,
                      val accessType: String,
                      val bluetoothId: String,
                      val beaconIds: List<String>
                      ) : Parcelable {
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(accessType)
        out.writeString(bluetoothId)
        out.writeStringList(beaconIds)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NodeModel> = object : Parcelable.Creator<NodeModel> {
            // Reads must follow the exact order of writeToParcel, because swapping two reads would
            // put strings into the wrong fields without any error.
            override fun createFromParcel(parcel: Parcel): NodeModel =
                    NodeModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.createStringArrayList())
            override fun newArray(size: Int): Array<NodeModel?> = arrayOfNulls(size)
        }
    }
}
