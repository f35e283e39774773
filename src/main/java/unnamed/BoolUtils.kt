/*
 * Turns a feature-module install status code into a readable name for log lines; any code not
 * listed, including ones added later, prints as UNKNOWN.
 */
package unnamed

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

/** Names for the logs. */
object BoolUtils {
    /** The name of a feature-module install status, e.g. "INSTALLED". */
    fun statusName(status: Int): String = when (status) {
        // Each branch compares against a SplitInstallSessionStatus constant, so the names follow
        // the library's values rather than fixed numbers.
        SplitInstallSessionStatus.PENDING -> "PENDING"
        SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> "REQUIRES_USER_CONFIRMATION"
        SplitInstallSessionStatus.DOWNLOADING -> "DOWNLOADING"
        SplitInstallSessionStatus.DOWNLOADED -> "DOWNLOADED"
        SplitInstallSessionStatus.INSTALLING -> "INSTALLING"
        SplitInstallSessionStatus.INSTALLED -> "INSTALLED"
        SplitInstallSessionStatus.FAILED -> "FAILED"
        SplitInstallSessionStatus.CANCELING -> "CANCELING"
        SplitInstallSessionStatus.CANCELED -> "CANCELED"
        else -> "UNKNOWN"
    }
}
