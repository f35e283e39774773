/*
 * Converts the SDK's OnDemandIntegrations into the app's model. It delegates the generic, Dalmedex
 * and Vend integrations to injected mappers and builds the sod step model itself.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import com.ixlarix.android.sdk.location.ondemand.sod.SodIntegration
import driverapp.eldezo.com.core.util.BarcodeType

/** A location's on-demand integrations from the server, each through its own mapper. */
internal class OnDemandIntegrationsModelMapper(
    private val integrationMapper: OnDemandIntegrationMapper,
    private val bleDalmedexMapper: BleDalmedexIntegrationMapper,
    private val bleVendMapper: BleVendIntegrationMapper2,
    private val validationStepModelMapper: ValidationStepModelMapper
) : Mapper<OnDemandIntegrations, OnDemandIntegrationsModel> {
    override fun map(model: OnDemandIntegrations) = OnDemandIntegrationsModel(
        spg = integrationMapper.map(model.spg),
        osl = integrationMapper.map(model.osl),
        bleFlash = integrationMapper.map(model.bleFlash),
        bleDalmedex = bleDalmedexMapper.map(model.bleDalmedex),
        bleVend = bleVendMapper.map(model.bleVend),
        sod = model.sod.toStepModel()
    )

    /**
     * The scan format string picks the barcode type: "QR" gives QR and "1D-128B" gives CODE_128.
     * Anything else, including a missing config or scan code, gives UNSUPPORTED, and configId is
     * null without a config.
     */
    private fun SodIntegration.toStepModel() = SodStepModel(
        isEnabled = enabled,
        configId = configData?.type,
        barcodeType = when (configData?.scanCode?.format) {
            "QR" -> BarcodeType.QR
            "1D-128B" -> BarcodeType.CODE_128
            else -> BarcodeType.UNSUPPORTED
        },
        steps = validationStepModelMapper.mapList(validation.validationSteps)
    )
}
