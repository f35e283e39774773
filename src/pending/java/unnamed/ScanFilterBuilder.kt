/*
 * Turns each kind of scan settings into a list of Android BLE ScanFilter objects. It does this
 * through one visit overload per settings type, each handing off to a transformer injected for
 * that type. The builder keeps no state of its own, and each result is exactly what the matching
 * transformer returns. Supporting a new settings type needs a visit overload and a constructor
 * transformer added together.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter

@TargetApi(24)
internal class ScanFilterBuilder(
  private val toIBeaconFilterTransformer: ScanFilterTransformer<IBeaconSettings>,
  private val toEddystoneUuidFilterTransformer: ScanFilterTransformer<EddystoneUuidScanSettings>,
  private val toTelemetryFilterTransformer: ScanFilterTransformer<TelemetrySettings>,
  private val toEstimoteLocationFilterTransformer: ScanFilterTransformer<EstimoteLocationScanSettings>,
  private val toEstimoteMeshFilterTransformer: ScanFilterTransformer<EstimoteMeshSettings>,
  private val toMirrorFilterTransformer: ScanFilterTransformer<MirrorSettings>,
  private val toUwbFilterTransformer: ScanFilterTransformer<UwbScanSettings>,
  private val toNearableFilterTransformer: ScanFilterTransformer<NearableScanSettings>,
  private val toConnectivityFilterTransformer: ScanFilterTransformer<ScanConfig>,
  private val toEstimoteSecureFilterTransformers: ScanFilterTransformer<EstimoteSecureSettings>,
  private val toEstimoteRescueFilterTransformer: ScanFilterTransformer<RescueSettings>,
  private val toLteBeaconFilterTransformer: ScanFilterTransformer<ScanSettingsHolder>,
  private val toRemoteLocationFilterTransformer: ScanFilterTransformer<RemoteLocationSettings>
) : ScanFiltersTransformer<List<ScanFilter>> {

  /**
   * Kotlin picks the overload by the argument's static type, so a ScanConfig always goes to the
   * connectivity transformer.
   */
  override fun visit(connectivityScanSettings: ScanConfig) =
    toConnectivityFilterTransformer.toFilters(connectivityScanSettings)

  override fun visit(estimoteScanResult: EddystoneUuidScanSettings) =
    toEddystoneUuidFilterTransformer.toFilters(estimoteScanResult)

  override fun visit(estimoteLocationScanSettings: EstimoteLocationScanSettings) =
    toEstimoteLocationFilterTransformer.toFilters(estimoteLocationScanSettings)

  override fun visit(estimoteMeshScanSettings: EstimoteMeshSettings) =
    toEstimoteMeshFilterTransformer.toFilters(estimoteMeshScanSettings)

  override fun visit(rescueScanSettings: RescueSettings) =
    toEstimoteRescueFilterTransformer.toFilters(rescueScanSettings)

  override fun visit(secureScanSettings: EstimoteSecureSettings) =
    toEstimoteSecureFilterTransformers.toFilters(secureScanSettings)

  override fun visit(telemetryScanSettings: TelemetrySettings) =
    toTelemetryFilterTransformer.toFilters(telemetryScanSettings)

  override fun visit(estimoteScanResult: IBeaconSettings) =
    toIBeaconFilterTransformer.toFilters(estimoteScanResult)

  /**
   * ScanSettingsHolder values are routed to the transformer passed as
   * toLteBeaconFilterTransformer.
   */
  override fun visit(lteBeaconScanSettings: ScanSettingsHolder) =
    toLteBeaconFilterTransformer.toFilters(lteBeaconScanSettings)

  override fun visit(mirrorScanSettings: MirrorSettings) =
    toMirrorFilterTransformer.toFilters(mirrorScanSettings)

  override fun visit(nearableScanSettings: NearableScanSettings) =
    toNearableFilterTransformer.toFilters(nearableScanSettings)

  override fun visit(remoteLocationScanSettings: RemoteLocationSettings) =
    toRemoteLocationFilterTransformer.toFilters(remoteLocationScanSettings)

  override fun visit(uwbScanSettings: UwbScanSettings) =
    toUwbFilterTransformer.toFilters(uwbScanSettings)

  /**
   * Contravariant in SETTINGS_TYPE, so a transformer written for a supertype can fill a slot typed
   * for a subtype.
   */
  interface ScanFilterTransformer<in SETTINGS_TYPE> {

    // Returns the filters for one settings object, and visit passes this list back unchanged.
    fun toFilters(settings: SETTINGS_TYPE): List<ScanFilter>
  }
}
