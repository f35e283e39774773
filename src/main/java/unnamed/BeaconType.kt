package unnamed

/**
 * An enumerator for specifying a type of beacon.
 */
enum class BeaconType {
    /**
     * Constant order fixes ordinal values, so reordering changes any stored ordinals.
     */
    PROXIMITY_TAG,
    LOCATION_BEACON,
    PROXIMITY_BEACON,
    UWB_BEACON,
    LTE_BEACON,
    NEARABLE,
    MIRROR,
    UNKNOWN
}
