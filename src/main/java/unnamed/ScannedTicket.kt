package unnamed

import android.os.Parcelable
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import kotlinx.parcelize.Parcelize

/** A garage ticket read by the scanner: the server's preview of it and the barcode's text and format. */
@Parcelize
data class ScannedTicket(
    val spgTicketPreview: SpgTicketPreview,
    val scannedCodeData: String,
    val scannedCodeFormat: String
) : Parcelable
