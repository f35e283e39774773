/*
 * Records the first visible position when a drag begins and compares it with the first visible
 * position when scrolling goes idle. The value -1 means no drag is in progress.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the position captured when a drag started once scrolling stops at a different position.
 */
class SwipedItemScrollListener(private val itemSwipedListener: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    private fun RecyclerView.getFirstVisiblePosition(): Int {
        // Assumes a LinearLayoutManager, and this cast throws for any other layout manager.
        val layoutManager = layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition()
    }

    private var draggingPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Settling keeps the recorded position, so the comparison waits until the list is
            // idle.
            RecyclerView.SCROLL_STATE_SETTLING -> return
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                draggingPosition = recyclerView.getFirstVisiblePosition()
                return
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                // For example, a drag from 3 that ends idle at 4 reports 3, while ending at 3 or
                // having no drag reports nothing.
                if (draggingPosition != recyclerView.getFirstVisiblePosition() && draggingPosition != -1) itemSwipedListener(draggingPosition)
                draggingPosition = -1
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
}
