/*
 * Scan source contract that supplies the scan settings to use.
 */
package unnamed

interface ScanSource2 : TypeProjectable {
    fun getScanSettings(): ScanSettingsConfig
}
