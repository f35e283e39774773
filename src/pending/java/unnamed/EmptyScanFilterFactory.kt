/*
 * Serves as a scan-settings visitor whose every visit yields no filters, for all thirteen scan
 * types it covers. Each method ignores its settings argument entirely and returns listOf() with no
 * elements, so whatever builds filters through this visitor gets an empty list no matter which
 * settings type it passes.
 */
package unnamed

import android.bluetooth.le.ScanFilter

/**
 * Implementation of {@link ScanSettingsVisitor} that returns an empty scan filter list for
 * every scan type.
 */
class EmptyScanFilterFactory : ScanSettingsVisitor<List<ScanFilter>> {

    /**
     * Connectivity settings arrive as a ScanConfig rather than a dedicated settings type, but the
     * result is the same empty list.
     */
    override fun createConnectivityFilters(connectivityScanSettings: ScanConfig) = listOf<ScanFilter>()

    override fun createEddystoneFilters(eddystoneScanSettings: EddystoneScanSettings) = listOf<ScanFilter>()

    override fun createEstimoteLocationFilters(estimoteLocationScanSettings: EstimoteLocationScanSettings) = listOf<ScanFilter>()

    override fun createEstimoteMeshFilters(estimoteMeshScanSettings: EstimoteMeshScanSettings) = listOf<ScanFilter>()

    override fun createRescueFilters(rescueScanSettings: RescueScanSettings) = listOf<ScanFilter>()

    override fun createSecureFilters(secureScanSettings: SecureScanSettings) = listOf<ScanFilter>()

    override fun createTelemetryFilters(telemetryScanSettings: TelemetryScanSettings) = listOf<ScanFilter>()

    override fun createIBeaconFilters(ibeaconScanSettings: IBeaconScanSettings) = listOf<ScanFilter>()

    /**
     * LTE beacon settings come in as a ScanSettingsHolder; the argument is ignored like all the
     * others.
     */
    override fun createLteBeaconFilters(lteBeaconScanSettings: ScanSettingsHolder) = listOf<ScanFilter>()

    override fun createMirrorFilters(mirrorScanSettings: MirrorScanSettings) = listOf<ScanFilter>()

    override fun createNearableFilters(nearableScanSettings: NearableScanSettings) = listOf<ScanFilter>()

    override fun createRemoteLocationFilters(remoteLocationScanSettings: RemoteLocationScanSettings) = listOf<ScanFilter>()

    override fun createUwbFilters(uwbScanSettings: UwbScanSettings) = listOf<ScanFilter>()
}
