package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on to [action] unless the previous passed click came less than [intervalMs]
 * milliseconds before, so a double tap starts a job only once.
 */
class DebouncedClickListener(
    private val intervalMs: Long,
    private val action: (v: View) -> Unit
) : View.OnClickListener {

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        action(v)
    }
}
