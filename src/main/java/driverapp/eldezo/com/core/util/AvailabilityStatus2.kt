/*
 * Enumerates two availability states: AVAILABLE and SOLD_OUT.
 */
package driverapp.eldezo.com.core.util

enum class AvailabilityStatus2 {
    AVAILABLE, SOLD_OUT
}
