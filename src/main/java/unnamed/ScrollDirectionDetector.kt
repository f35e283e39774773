/*
 * Watches a RecyclerView's scroll state and keeps the latest offsets seen while dragging. When the
 * drag ends, it calls the listener once with one direction string and clears the offsets.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE

// Reports the direction of a drag gesture once the user lets go of the list.
class ScrollDirectionDetector(private val listener: (String) -> Unit) :
    RecyclerView.OnScrollListener() {
    private var scrollState: Int = SCROLL_STATE_IDLE
    private var scrollDx: Int = 0
    private var scrollDy: Int = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        // This runs only on the change out of dragging, such as DRAGGING to SETTLING or IDLE;
        // repeated DRAGGING states pass through.
        if (scrollState == SCROLL_STATE_DRAGGING && newState != SCROLL_STATE_DRAGGING) {

            // Horizontal movement wins: dx = 3, dy = 10 reports RIGHT, and when both are zero no
            // callback is made.
            if (scrollDx > 0) listener(RIGHT)
            else if (scrollDx < 0) listener(LEFT)
            else if (scrollDy > 0) listener(UP)
            else if (scrollDy < 0) listener(DOWN)
            scrollDx = 0
            scrollDy = 0
        }
        scrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (scrollState == SCROLL_STATE_DRAGGING) {
            // These values are overwritten, not summed, so only the last delta of the drag decides
            // the direction.
            scrollDx = dx
            scrollDy = dy
        }
    }


    companion object Companion {
        const val UP = "up"
        const val DOWN = "down"
        const val LEFT = "left"
        const val RIGHT = "right"
    }
}
