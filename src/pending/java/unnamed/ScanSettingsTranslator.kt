/*
 * Turns each scan settings type into an Android ScanSettings by choosing that type's power mode
 * and callback mode and handing them to two injected transformer functions. Every visit funnels
 * into buildSettings, so the only thing that varies per type is which fields are read. How a mode
 * becomes builder calls is left entirely to the transformers, since buildSettings adds no options
 * of its own.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanSettings
import unnamed.ScanModes.CallbackMode
import unnamed.ScanModes.PowerMode

/**
 * ScanSettings.Builder exists from API 21; the annotation only quiets lint, so callers must keep
 * this class off older devices.
 */
@TargetApi(21)
class ScanSettingsTranslator(
    private val powerModeTransformer: (ScanSettings.Builder, PowerMode) -> ScanSettings.Builder,
    private val callbackModeTransformer: (ScanSettings.Builder, CallbackMode) -> ScanSettings.Builder
) : ScanSettingsVisitor<ScanSettings> {

    /**
     * Transformers must change the builder they receive: also ignores their return value and
     * passes the original builder on. The power mode is applied before the callback mode.
     */
    private fun buildSettings(
        powerMode: PowerMode,
        callbackMode: CallbackMode
    ): ScanSettings = ScanSettings.Builder()
        .also { powerModeTransformer(it, powerMode) }
        .also { callbackModeTransformer(it, callbackMode) }
        .build()

    /**
     * Each visit only chooses which fields act as power mode and callback mode, because field
     * names differ per settings type. ScanSettingsImpl's modes may be unset; the launchers' defaults,
     * BALANCED and ALL_MATCH, stand in for them.
     */
    override fun visit(uwbScanSettings: ScanSettingsImpl): ScanSettings = buildSettings(
        powerMode = uwbScanSettings.getMode() ?: PowerMode.BALANCED,
        callbackMode = uwbScanSettings.getFilter() ?: CallbackMode.ALL_MATCH
    )

    /**
     * Unlike ScanSettingsImpl, these types supply their modes with no fallback, so the fields read
     * must be non-null PowerMode and CallbackMode values.
     */
    override fun visit(connectivityScanSettings: ScanConfig): ScanSettings = buildSettings(
        powerMode = connectivityScanSettings.settings,
        callbackMode = connectivityScanSettings.filter
    )

    /**
     * Here the field named callbackType supplies the power mode, and matchMode supplies the
     * callback mode.
     */
    override fun visit(eddystoneScanSettings: EddystoneScanSettings): ScanSettings = buildSettings(
        powerMode = eddystoneScanSettings.callbackType,
        callbackMode = eddystoneScanSettings.matchMode
    )

    override fun visit(estimoteLocationScanSettings: EstimoteLocationScanSettings): ScanSettings = buildSettings(
        powerMode = estimoteLocationScanSettings.powerMode,
        callbackMode = estimoteLocationScanSettings.callbackMode
    )

    override fun visit(estimoteMeshScanSettings: EstimoteMeshScanSettings): ScanSettings = buildSettings(
        powerMode = estimoteMeshScanSettings.mode,
        callbackMode = estimoteMeshScanSettings.filter
    )

    override fun visit(rescueScanSettings: RescueScanSettings): ScanSettings = buildSettings(
        powerMode = rescueScanSettings.mode,
        callbackMode = rescueScanSettings.filter
    )

    override fun visit(secureScanSettings: SecureScanSettings): ScanSettings = buildSettings(
        powerMode = secureScanSettings.mode,
        callbackMode = secureScanSettings.filter
    )

    override fun visit(telemetryScanSettings: TelemetryScanSettings): ScanSettings = buildSettings(
        powerMode = telemetryScanSettings.mode,
        callbackMode = telemetryScanSettings.filter
    )

    override fun visit(ibeaconScanSettings: IBeaconScanSettings): ScanSettings = buildSettings(
        powerMode = ibeaconScanSettings.mode,
        callbackMode = ibeaconScanSettings.filter
    )

    /**
     * scanMode supplies the power mode, and the field named scanSettings supplies the callback
     * mode.
     */
    override fun visit(lteBeaconScanSettings: ScanSettingsHolder): ScanSettings = buildSettings(
        powerMode = lteBeaconScanSettings.scanMode,
        callbackMode = lteBeaconScanSettings.scanSettings
    )

    override fun visit(mirrorScanSettings: MirrorScanSettings): ScanSettings = buildSettings(
        powerMode = mirrorScanSettings.mode,
        callbackMode = mirrorScanSettings.filter
    )

    override fun visit(nearableScanSettings: NearableScanSettings): ScanSettings = buildSettings(
        powerMode = nearableScanSettings.mode,
        callbackMode = nearableScanSettings.filter
    )

    override fun visit(remoteLocationScanSettings: RemoteLocationScanSettings): ScanSettings = buildSettings(
        powerMode = remoteLocationScanSettings.mode,
        callbackMode = remoteLocationScanSettings.filter
    )
}
