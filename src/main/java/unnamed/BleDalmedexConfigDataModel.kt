/*
 * Parcelable config model holding a name, an operational flag, a site id and a list of nodes,
 * written and read field by field in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BleDalmedexConfigDataModel(
    val name: String,
    val isOperational: Boolean,
    val siteId: String,
    val nodes: List<NodeModel>
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any reordering on one side
     * corrupts the other; a null name or siteId in the parcel throws at the !! assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        // nodes are written as a count followed by each node without a presence marker
        parcel.readInt().let { size ->
            ArrayList<NodeModel>(size).apply {
                repeat(size) { add(NodeModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The flag travels as an int, 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (isOperational) 1 else 0)
        parcel.writeString(siteId)
        parcel.writeInt(nodes.size)
        nodes.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BleDalmedexConfigDataModel> {
        override fun createFromParcel(parcel: Parcel): BleDalmedexConfigDataModel {
            return BleDalmedexConfigDataModel(parcel)
        }

        override fun newArray(size: Int): Array<BleDalmedexConfigDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
