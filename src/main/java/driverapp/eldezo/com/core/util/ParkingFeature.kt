/*
 * Enumerates parking features, such as covered, valet, security, or re-entry.
 */
package driverapp.eldezo.com.core.util

enum class ParkingFeature {
    ELECTRIC_CHARGING,
    SHUTTLE,
    ONSITE_STAFF,
    ACCESSIBLE,
    UNCOVERED,
    COVERED,
    VALET,
    SELF_PARKING,
    TAILGATING,
    RE_ENTRY,
    SECURITY,
}
