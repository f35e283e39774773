package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether a booking of a purchase option can be cancelled now, with the server's message. */
@Parcelize
data class CancellableStatus2(val isCancellableNow: Boolean, val message: String) : Parcelable
