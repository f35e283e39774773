/*
 * Describes one analytics event: analytics and client identifiers, page uuid, event name, page
 * details, the named object, an optional list of TrackingProperty entries and a timestamp. It maps
 * to JSON under the keys in its @Json annotations and is passed between Android components as a
 * Parcelable. writeToParcel and createFromParcel must handle the fields in exactly the same order.
 */
package com.ixlarix.android.baseapp.analytics

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Every property has a default, so an event can be built with only the fields it needs: uuid,
 * pageName, pageType and properties default to null, timestamp to 0 and the other strings to "".
 */
@JsonClass(generateAdapter = true)
data class TrackingEvent(
    @Json(name = "analytics_id")
    val analyticsId: String = "",

    @Json(name = "client_id")
    val clientId: String = "",

    @Json(name = "Page_uuid")
    val uuid: String? = null,

    @Json(name = "event_name")
    val eventName: String = "",

    @Json(name = "page_name")
    val pageName: String? = null,

    @Json(name = "page_type")
    val pageType: String? = null,

    @Json(name = "name")
    val objectName: String = "",

    @Json(name = "type")
    val objectType: String = "",

    @Json(name = "properties")
    val properties: List<TrackingProperty>? = null,

    @Json(name = "timestamp")
    val timestamp: Long = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TrackingEvent> {
        override fun createFromParcel(parcel: Parcel): TrackingEvent {
            // The fields are read as eight strings, then the properties block, then the timestamp;
            // the !! on the five non-null strings throws if such a slot holds null.
            return TrackingEvent(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    // A leading 0 marks a null list; any other value means a count follows, then
                    // that many entries.
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<TrackingProperty>(size).also {
                        for (x in 0 until size) {
                            // Each entry is rebuilt by TrackingProperty's own creator, which must
                            // consume exactly what its writeToParcel writes in the loop below.
                            it.add(parcelableCreator<TrackingProperty>().createFromParcel(parcel))
                        }
                    }
                },
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TrackingEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(analyticsId)
        out.writeString(clientId)
        out.writeString(uuid)
        out.writeString(eventName)
        out.writeString(pageName)
        out.writeString(pageType)
        out.writeString(objectName)
        out.writeString(objectType)
        // An empty list writes 1 and a size of 0, so it reads back as an empty list and not null;
        // two properties give the ints 1 and 2, followed by both entries.
        if (properties == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(properties.size)
            properties.forEach { it.writeToParcel(out, flags) }
        }
        // The timestamp comes last, after the list, which is where createFromParcel reads it.
        out.writeLong(timestamp)
    }
}
