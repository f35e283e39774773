/*
 * Maps a SodStepModel to an SDK SodIntegration. The enabled flag is copied, and the steps go
 * through the injected StepMapper into a Validation. A scan config is attached only when
 * buildConfig can build one, otherwise it is null.
 */
package unnamed

import com.ixlarix.android.sdk.location.ondemand.Validation
import com.ixlarix.android.sdk.location.ondemand.sod.ConfigData
import com.ixlarix.android.sdk.location.ondemand.sod.SodIntegration
import com.ixlarix.android.sdk.location.ondemand.sod.SodScanCode
import driverapp.eldezo.com.core.util.BarcodeType

/**
 * Builds a [SodIntegration] from the given [SodStepModel].
 */
class SodIntegrationMapper(
    private val stepMapper: StepMapper,
) : Mapper<SodStepModel, SodIntegration> {

    override fun map(model: SodStepModel): SodIntegration = SodIntegration(
        isEnabled = model.isEnabled,
        validation = Validation(steps = stepMapper.toList(model.steps)),
        sodConfig = buildConfig(model),
    )

    private fun buildConfig(model: SodStepModel): ConfigData? {
        val configId: String? = model.configId
        val barcodeType: String? = model.barcodeType.scanCodeName()
        // All three conditions must hold: enabled, a configId, and a supported barcode type. For
        // example, an enabled QR step without a configId gives null.
        return if (model.isEnabled && configId != null && barcodeType != null) {
            ConfigData(configId, SodScanCode(barcodeType))
        } else {
            null
        }
    }

    private fun BarcodeType.scanCodeName() = when (this) {
        BarcodeType.QR -> "QR"
        BarcodeType.CODE_128 -> "1D-128B"
        // An unsupported type gives null, which makes buildConfig return null.
        BarcodeType.UNSUPPORTED -> null
    }
}
