/*
 * Holds one event's id, name, start and end times, venue and optional availability, and carries it
 * across Android Parcels. writeToParcel and CREATOR.createFromParcel must use the same field
 * order: id, name, both times as Serializable, venue id, then an int flag. When availability is
 * present, its own fields follow the flag. equals and hashCode cover every field, so two instances
 * holding the same values compare equal and hash alike.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

class EventModel(
    val id: Long,
    val name: String,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime,
    val venueId: Long,
    val availability: EventAvailabilityModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventModel) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false
        if (venueId != other.venueId) return false
        if (availability != other.availability) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + startDateTime.hashCode()
        result = 31 * result + endDateTime.hashCode()
        result = 31 * result + venueId.hashCode()
        result = 31 * result + (availability?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventModel(id=$id, name=$name, startDateTime=$startDateTime, endDateTime=$endDateTime, venueId=$venueId, availability=$availability)"
    }

    /**
     * The field order here must match the reads in createFromParcel; reordering either side shifts
     * and corrupts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeSerializable(startDateTime)
        parcel.writeSerializable(endDateTime)
        parcel.writeLong(venueId)
        // The 1 or 0 marker tells the reader whether availability fields follow; for null only the
        // 0 is written.
        availability?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<EventModel> {
        override fun createFromParcel(parcel: Parcel): EventModel {
            // name is cast to a non-null String, so a parcel holding a null string throws here
            // instead of building an event.
            return EventModel(
                id = parcel.readLong(),
                name = parcel.readString() as String,
                startDateTime = parcel.readSerializable() as ZonedDateTime,
                endDateTime = parcel.readSerializable() as ZonedDateTime,
                venueId = parcel.readLong(),
                availability = if (parcel.readInt() == 0) null else EventAvailabilityModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<EventModel?> {
            return arrayOfNulls(size)
        }
    }
}
