/*
 * Holds the left- and right-side parking permission and restriction labels of a street, read from
 * the JSON keys left_allowed, right_allowed, left and right, with any absent key falling back to
 * the defaults below. It also writes itself into an Android Parcel and rebuilds itself from one,
 * and both directions must keep the same field order.
 */
package com.ixlarix.android.sdk.quote.street

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Restrictions(
    @Json(name = "left_allowed")
    val leftAllowed: ParkingRestriction = ParkingRestriction.unknown,
    @Json(name = "right_allowed")
    val rightAllowed: ParkingRestriction = ParkingRestriction.unknown,
    @Json(name = "left")
    val leftRestrictions: List<String> = emptyList(),
    @Json(name = "right")
    val rightRestrictions: List<String> = emptyList()
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The two ParkingRestriction values go first, then the left and right lists. createFromParcel
     * reads in exactly this order, so reordering either side shifts and corrupts every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        leftAllowed.writeToParcel(dest, flags)
        rightAllowed.writeToParcel(dest, flags)
        dest.writeStringList(leftRestrictions)
        dest.writeStringList(rightRestrictions)
    }

    companion object CREATOR : Parcelable.Creator<Restrictions> {
        override fun createFromParcel(parcel: Parcel): Restrictions {
            // The non-null assertions hold for parcels made by writeToParcel, which writes
            // non-null lists because both properties are non-null. A parcel that carries a null
            // list in these positions throws here.
            return Restrictions(
                ParkingRestriction.CREATOR.createFromParcel(parcel),
                ParkingRestriction.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<Restrictions?> {
            return arrayOfNulls(size)
        }
    }
}
