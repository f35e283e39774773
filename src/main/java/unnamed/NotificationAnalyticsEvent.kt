/*
 * Carries one analytics event, made of three strings and a string-to-string property map, across
 * Android Parcels. writeToParcel writes the three strings, then the map size, then each key
 * followed by its value. CREATOR reads them back in exactly that order, so the two must always
 * change together. equals and hashCode both use all four fields, the map included.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class NotificationAnalyticsEvent(val eventType: String,
                                 val objectType: String,
                                 val objectName: String,
                                 val properties: HashMap<String, String>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationAnalyticsEvent> = object : Parcelable.Creator<NotificationAnalyticsEvent> {
            override fun createFromParcel(parcel: Parcel): NotificationAnalyticsEvent {
                val eventType = parcel.readString()
                val objectType = parcel.readString()
                val objectName = parcel.readString()
                // This is the entry count that writeToParcel wrote, and it says how many key/value
                // string pairs follow; a count of zero yields an empty map.
                val size = parcel.readInt()
                val map = HashMap<String, String>(size).apply {
                    (0 until size).forEach { put(parcel.readString(), parcel.readString()) }
                }
                return NotificationAnalyticsEvent(eventType, objectType, objectName, map)
            }

            override fun newArray(size: Int): Array<NotificationAnalyticsEvent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationAnalyticsEvent) return false
        if (eventType != other.eventType) return false
        if (objectType != other.objectType) return false
        if (objectName != other.objectName) return false
        if (properties != other.properties) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares with the usual 31 multiplier, so equal
     * events hash alike.
     */
    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + objectType.hashCode()
        result = 31 * result + objectName.hashCode()
        result = 31 * result + properties.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationAnalyticsEventModel(eventType=$eventType, objectType=$objectType, " +
                "objectName=$objectName, properties=$properties)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(eventType)
        writeString(objectType)
        writeString(objectName)
        // The count is written first so that createFromParcel knows how many pairs to read; the
        // entries then follow in the map's iteration order.
        writeInt(properties.size)
        properties.entries.forEach {
            writeString(it.key)
            writeString(it.value)
        }
    }
}
