/*
 * Maps a manufacturer and device model to an integer offset wrapped in DeviceOffset. resolve
 * lowercases the manufacturer with the default locale and dispatches to a per-manufacturer table.
 * Each table matches exact model strings. An unknown manufacturer or model gives 0, so the result
 * is never null.
 */
package unnamed

import java.util.Locale

class DeviceOffsetResolver {
    private fun motorolaOffset(device: String) = when (device) {
        "Nexus 6" -> -6
        else -> 0
    }

    private fun samsungOffset(device: String) = when (device) {
        "SM-G950F" -> -2
        "SM-G920F" -> -2
        else -> 0
    }

    private fun huaweiOffset(device: String) = when (device) {
        "Nexus 6P" -> 0
        else -> 0
    }

    private fun pixelOffset(device: String) = when (device) {
        "Pixel" -> 5
        "Pixel XL" -> 2
        else -> 0
    }

    private fun sonyOffset(device: String) = when (device) {
        "F8331" -> 6
        else -> 0
    }

    private fun oneplusOffset(device: String) = when (device) {
        "A0001" -> 2
        "One" -> 2
        else -> 0
    }

    private fun manufacturerOffset(manufacturer: String, device: String): Int {
        // Only the manufacturer is lowercased, so model strings must match case exactly; for
        // example, "Pixel XL" gives 2 but "pixel xl" gives 0.
        return when (manufacturer.lowercase(Locale.getDefault())) {
            "samsung" -> samsungOffset(device)
            "motorola" -> motorolaOffset(device)
            "huawei" -> huaweiOffset(device)
            "google" -> pixelOffset(device)
            "sony" -> sonyOffset(device)
            "oneplus" -> oneplusOffset(device)
            else -> 0
        }
    }

    /**
     * For example, resolve("Google", "Pixel") gives DeviceOffset(5), and resolve("Samsung",
     * "SM-G920F") gives DeviceOffset(-2).
     */
    fun resolve(manufacturer: String, device: String) = DeviceOffset(
        manufacturerOffset(manufacturer, device)
    )

}
