/*
 * A Parcelable value pairing a numeric id with a name; equality, hashing and parcelling all use
 * both fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class EnterpriseAccountModel(private val id: Long, val name: String) : Parcelable {

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is EnterpriseAccountModel -> return false
            // Two models with the same name but different ids are unequal, even though callers can
            // only read name.
            id != other.id -> return false
            name != other.name -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        // Follows the usual 31-multiplier combination of the two field hashes.
        return id.hashCode() * 31 +
                name.hashCode()
    }

    override fun toString() = "EnterpriseAccountModel(id=$id, name=$name)"

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written as a Long and then a String, and createFromParcel must read them back
        // in this same order.
        out.writeLong(id)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EnterpriseAccountModel> {
            override fun createFromParcel(parcel: Parcel) =
                EnterpriseAccountModel(parcel.readLong(), parcel.readString()!!)

            override fun newArray(size: Int): Array<EnterpriseAccountModel?> = arrayOfNulls(size)
        }
    }
}
