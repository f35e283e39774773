/*
 * Builds Intents for a scan-code viewer screen, which intentFor receives through this object's
 * name. Both methods put the same format, data, optional error-correction and location extras. The
 * first adds a booking id and marks the scan as not on-demand; the second adds an optional ticket
 * id and marks the scan as on-demand. Receivers must read these same extra keys.
 */
package unnamed

import android.content.Context
import android.content.Intent
import driverapp.eldezo.com.core.util.BarcodeType

object ScanCodeIntentFactory : NamedItem {

    private const val ACTIVITY_CLASS_NAME
            = "com.eldezo.driverApp.scancodeviewer.ScanCodeViewerActivity"

    override val name: String
        get() = ACTIVITY_CLASS_NAME

    fun newScanCodeIntent(context: Context, format: BarcodeType,
                          data: String, errorCorrection: String?, locationId: String, bookingId: Long): Intent =
            intentFor(context, ScanCodeIntentFactory).apply {
                // The barcode format travels as its enum constant name, so the receiver must map
                // it back by name.
                putExtra("extra_code_format", format.name)
                putExtra("extra_data", data)
                // When errorCorrection is null the extra is left out entirely rather than stored
                // as null.
                errorCorrection?.run {
                    putExtra("extra_error_correction", errorCorrection)
                }
                putExtra("extra_location_id", locationId)
                putExtra("extra_booking_id", bookingId)
                putExtra("extra_is_on_demand_scan_code", false)
            }

    fun newOnDemandScanCodeIntent(context: Context, format: BarcodeType,
                          data: String, errorCorrection: String? = null, locationId: String, ticketId: Long? = null): Intent =
            intentFor(context, ScanCodeIntentFactory).apply {
                putExtra("extra_code_format", format.name)
                putExtra("extra_data", data)
                errorCorrection?.run {
                    putExtra("extra_error_correction", errorCorrection)
                }
                putExtra("extra_location_id", locationId)
                // With no ticket id the extra is absent, so readers must supply their own default.
                if (ticketId != null) {
                    putExtra("extra_ticket_id", ticketId)
                }
                putExtra("extra_is_on_demand_scan_code", true)
            }
}
