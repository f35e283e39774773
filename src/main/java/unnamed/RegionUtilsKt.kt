/*
 * Tells whether the default locale's country is anything other than the US.
 */
package unnamed

import java.util.Locale

fun isOutsideUnitedStates(): Boolean {
    return Locale.getDefault().country != "US"
}
