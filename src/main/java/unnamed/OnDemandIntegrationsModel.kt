/*
 * Bundles six integration settings into one Parcelable so they travel together between Android
 * components. Each nested value writes itself into the same parcel in turn. The CREATOR rebuilds
 * them in that same sequence, with no length or type markers between them, so both sides must
 * agree on the order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class OnDemandIntegrationsModel(
    val spg: IntegrationConfig,
    val osl: IntegrationConfig,
    val bleFlash: IntegrationConfig,
    val bleDalmedex: BleDalmedexIntegrationModel,
    val bleVend: BleVendSettings,
    val sod: SodStepModel
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these six calls is the wire format. createFromParcel reads spg, osl, bleFlash,
     * bleDalmedex, bleVend and sod in this sequence, so reordering either side shifts every later
     * read onto the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        spg.writeToParcel(out, flags)
        osl.writeToParcel(out, flags)
        bleFlash.writeToParcel(out, flags)
        bleDalmedex.writeToParcel(out, flags)
        bleVend.writeToParcel(out, flags)
        sod.writeToParcel(out, flags)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnDemandIntegrationsModel> {

            override fun createFromParcel(parcel: Parcel): OnDemandIntegrationsModel {

                // Kotlin evaluates named arguments in the order they are written, so this listing
                // order is the read order and must stay aligned with writeToParcel.
                return OnDemandIntegrationsModel(
                    spg = IntegrationConfig.CREATOR.createFromParcel(parcel),
                    osl = IntegrationConfig.CREATOR.createFromParcel(parcel),
                    bleFlash = IntegrationConfig.CREATOR.createFromParcel(parcel),
                    bleDalmedex = BleDalmedexIntegrationModel.CREATOR.createFromParcel(parcel),
                    bleVend = BleVendSettings.CREATOR.createFromParcel(parcel),
                    sod = SodStepModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<OnDemandIntegrationsModel>(size)
        }
    }

}
