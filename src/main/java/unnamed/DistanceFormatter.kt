/*
 * Turns a distance in meters into a one-decimal string, using miles when the locale's country is
 * US or GB and kilometers otherwise, with the international mile of 1609.344 m. For example, 2500
 * m gives "2.5 km", or 1.553 miles rounded to "1.6 mi".
 */
package unnamed

import java.math.BigDecimal
import java.util.Locale

class DistanceFormatter {
    companion object {

        fun milesToMeters(miles: Double): Double {
            return miles * 1609.344
        }

        fun metersToKilometers(meters: Double): Double {
            return meters / 1000
        }

        fun metersToMiles(meters: Double): Double {
            return meters / 1609.344
        }

        fun formatDistance(meters: Double, locale: Locale = Locale.getDefault()): String {
            if (isImperialLocale(locale)) {
                return formatMiles(meters)
            }
            return formatKilometers(meters)
        }

        fun isImperialLocale(locale: Locale): Boolean {
            // The country is uppercased under Locale.US, so "us" also matches; a locale with no
            // country gets kilometers.
            return locale.country.uppercase(Locale.US) == "US" || locale.country.uppercase(Locale.US) == "GB"
        }

        fun formatKilometers(meters: Double): String {
            val kilometers = metersToKilometers(meters)
            // BigDecimal(Double) keeps the exact binary value before half-up rounding, so 1250 m
            // (exactly 1.25) becomes "1.3 km".
            val roundedKiloMeters = BigDecimal(kilometers).setScale(1, BigDecimal.ROUND_HALF_UP)
            return "$roundedKiloMeters km"
        }

        fun formatMiles(meters: Double): String {
            val miles = metersToMiles(meters)
            val roundedMiles = BigDecimal(miles).setScale(1, BigDecimal.ROUND_HALF_UP)
            return "$roundedMiles mi"
        }
    }
}
