/*
 * Groups six integration settings under the JSON keys spg, osl, ble_dalmedex, ble_flash, ble_vend
 * and sod, each defaulting to its type's no-argument value. It makes the group Parcelable by
 * chaining each child's own parcel writing and reading.
 */
package com.ixlarix.android.sdk.location.ondemand

import android.os.Parcel
import android.os.Parcelable
import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.blevend.BleVendIntegration
import com.ixlarix.android.sdk.location.ondemand.sod.SodIntegration
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class OnDemandIntegrations(
    @Json(name = "spg") val spg: OnDemandIntegration = OnDemandIntegration(),
    @Json(name = "osl") val osl: OnDemandIntegration = OnDemandIntegration(),
    @Json(name = "ble_dalmedex") val bleDalmedex: BleDalmedexIntegration = BleDalmedexIntegration(),
    @Json(name = "ble_flash") val bleFlash: OnDemandIntegration = OnDemandIntegration(),
    @Json(name = "ble_vend") val bleVend: BleVendIntegration = BleVendIntegration(),
    @Json(name = "sod") val sod: SodIntegration = SodIntegration()
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Each child appends to the same parcel, so this order must match the argument order in
     * createFromParcel exactly; a mismatch would hand one child's bytes to another child's reader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        spg.writeToParcel(parcel, flags)
        osl.writeToParcel(parcel, flags)
        bleDalmedex.writeToParcel(parcel, flags)
        bleFlash.writeToParcel(parcel, flags)
        bleVend.writeToParcel(parcel, flags)
        sod.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OnDemandIntegrations> {
        /**
         * Arguments are positional: the first, second and fourth reads become spg, osl and
         * bleFlash, matching the write order above.
         */
        override fun createFromParcel(parcel: Parcel) = OnDemandIntegrations(
            OnDemandIntegration.CREATOR.createFromParcel(parcel),
            OnDemandIntegration.CREATOR.createFromParcel(parcel),
            BleDalmedexIntegration.CREATOR.createFromParcel(parcel),
            OnDemandIntegration.CREATOR.createFromParcel(parcel),
            BleVendIntegration.CREATOR.createFromParcel(parcel),
            SodIntegration.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<OnDemandIntegrations?> = arrayOfNulls(size)
    }
}
