package unnamed

/**
 * Configuration of a scan.
 */
interface ScanConfigurable {

  /**
   * Configuration settings for the scan.
   */
  var settings: ScanSettingsConfig

  /**
   * Determines whether the scan settings are marked as primary.
   *
   * @return `true` if the scan setting is primary, otherwise `false`.
   */
  fun isSettingsPrimary(): Boolean = settings.isPrimary

  /**
   * Determines whether the scan settings are marked as secondary.
   *
   * @return `true` if the scan setting is secondary, otherwise `false`.
   */
  fun isSettingsSecondary(): Boolean = settings.isSecondary

  /**
   * Set whether the scan should allow duplicate results.
   *
   * @param allowDuplicates If `true`, allows duplicate results; if `false`, disallows them.
   */
  fun setAllowDuplicates(allowDuplicates: Boolean)

  /**
   * Set the callback type for the scan.
   *
   * @param callbackType The [CallbackType] to set.
   */
  fun setCallbackType(callbackType: CallbackType)

  /**
   * Set the match mode for the scan.
   *
   * @param matchMode The [MatchMode] to set.
   */
  fun setMatchMode(matchMode: MatchMode)

  /**
   * Enable or disable the coded feature for the scan.
   *
   * @param coded `true` to enable the feature, otherwise `false`.
   */
  fun setCoded(coded: Boolean)

  /**
   * Enable or disable the report feature for the scan.
   *
   * @param report `true` to enable the feature, otherwise `false`.
   */
  fun setReport(report: Boolean)

  /**
   * Enable or disable power save mode for the scan.
   *
   * @param powerSave `true` to enable power save mode, otherwise `false`.
   */
  fun setPowerSave(powerSave: Boolean)

  /**
   * Enable or disable location-based scanning.
   *
   * @param enabled `true` to enable location-based scanning, otherwise `false`.
   */
  fun setLocationEnabled(enabled: Boolean)

  /**
   * Set the scan mode for the scan.
   *
   * @param scanMode The [ScanMode] to set.
   */
  fun setScanMode(scanMode: ScanMode)

  /**
   * Enable or disable the scan.
   *
   * @param enabled `true` to enable the scan, otherwise `false`.
   */
  fun setEnabled(enabled: Boolean)

  /**
   * Get the service UUIDs to be scanned for.
   *
   * @return A [Set] of [ServiceUuid] representing the service UUIDs.
   */
  fun getServiceUuids(): Set<ServiceUuid>

  /**
   * Set the service UUIDs to be scanned for.
   *
   * @param set A [Set] of [ServiceUuid] representing the service UUIDs.
   */
  fun setServiceUuids(set: Set<ServiceUuid>)

  /**
   * Set the filters to be applied to the scan.
   *
   * @param set A [Set] of filters represented by [FilterType].
   */
  fun setFilters(set: Set<FilterType>)

  /**
   * Enable or disable legacy support for the scan.
   *
   * @param legacy `true` to enable legacy support, otherwise `false`.
   */
  fun setLegacy(legacy: Boolean)
}
