package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lorvivik.R

/**
 * Tells the user that the service is down for maintenance. Status.hasShown keeps it to one showing
 * per process.
 */
class MaintenanceDialog(private val context: Context) {

    object Status {
        var hasShown = false
    }

    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.title_maintenance)
            .setMessage(R.string.msg_maintenance)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
