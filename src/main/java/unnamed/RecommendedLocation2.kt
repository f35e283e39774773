/*
 * Carries a recommended location with its time window and can cross process boundaries as a
 * Parcelable. Equality and hashCode cover all six fields, including the private address, and
 * toString prints the alias name RecommendedLocationModel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

class RecommendedLocation2(
	val locationId: String,
	val name: String,
	private val address: String,
	val imageUrl: String,
	val startTime: ZonedDateTime,
	val endTime: ZonedDateTime
) : Parcelable {
	override fun describeContents(): Int = 0

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RecommendedLocation2) return false

		if (locationId != other.locationId) return false
		if (name != other.name) return false
		if (address != other.address) return false
		if (imageUrl != other.imageUrl) return false
		if (startTime != other.startTime) return false
		if (endTime != other.endTime) return false

		return true
	}

	/**
	 * A fold with multiplier 31 over the same fields that equals compares, so equal objects hash
	 * alike.
	 */
	override fun hashCode(): Int {
		var result = locationId.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + address.hashCode()
		result = 31 * result + imageUrl.hashCode()
		result = 31 * result + startTime.hashCode()
		result = 31 * result + endTime.hashCode()
		return result
	}

	override fun toString(): String {
		return "RecommendedLocationModel(locationId=$locationId, name=$name, address=$address, imageUrl=$imageUrl, startTime=$startTime, endTime=$endTime)"
	}

	/**
	 * Field order here must match the reads in createFromParcel: four strings, then the two times
	 * as Serializable.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(this.locationId)
		out.writeString(this.name)
		out.writeString(this.address)
		out.writeString(this.imageUrl)
		out.writeSerializable(this.startTime)
		out.writeSerializable(this.endTime)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<RecommendedLocation2> = object : Parcelable.Creator<RecommendedLocation2> {
			// The constructor takes only non-null strings, so readString()!! holds for parcels
			// written by writeToParcel.
			override fun createFromParcel(parcel: Parcel): RecommendedLocation2 = RecommendedLocation2(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readSerializable() as ZonedDateTime,
				parcel.readSerializable() as ZonedDateTime
			)
			// Arrays start with null slots, hence the nullable element type.
			override fun newArray(size: Int): Array<RecommendedLocation2?> = arrayOfNulls(size)
		}
	}
}

/** The recommended location under the name that the older home tab uses. */
typealias RecommendedLocationModel = RecommendedLocation2
