/*
 * Bounces a marker by reposting itself on the handler every 16ms, and works out each frame from
 * the time elapsed since startTime through a BounceInterpolator.
 */
package unnamed

import android.os.Handler
import android.os.SystemClock
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import kotlin.math.max

class BounceAnimator(
    private val startTime: Long,
    private val duration: Long,
    private val mark: Marker,
    private val handler: Handler
) : Runnable {

    private val interpolator: Interpolator = BounceInterpolator()

    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - startTime
        val t = elapsed.toFloat() / duration
        val invT = 1 - interpolator.getInterpolation(t)
        val value = max(invT, 0f)
        // The vertical anchor starts at 1.5 when the interpolation is 0 and settles to 1.0 as the
        // interpolation reaches 1.
        mark.setAnchor(0.5f, 1.0f + 0.5f * value)
        if (value > 0) {
            // Post again 16ms later.
            handler.postDelayed(this, 16)
        }
    }

}
