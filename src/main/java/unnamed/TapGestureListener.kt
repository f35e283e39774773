/*
 * Forwards double taps and confirmed single taps to optional lambdas; a missing lambda returns
 * false, so the event counts as not handled.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(
    private val onSingleTap: ((MotionEvent) -> Boolean)?,
    private val onDoubleTap: ((MotionEvent) -> Boolean)?
): GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return onDoubleTap?.invoke(e) ?: false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return onSingleTap?.invoke(e) ?: false
    }

}
