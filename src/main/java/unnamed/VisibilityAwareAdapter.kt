/*
 * An adapter that reports item positions as they appear. Each holder attached to the window
 * triggers onItemVisible, and dispatchVisibleItems can replay the whole visible range on demand.
 * The RecyclerView is kept from attach until detach so the replay knows which list to query.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class VisibilityAwareAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var recyclerView: RecyclerView? = null
    abstract fun onItemVisible(position: Int)
    /**
     * Does nothing when the adapter is not attached. Every position from first to last,
     * inclusive, is reported.
     */
    fun dispatchVisibleItems() {
        val recyclerView = this.recyclerView ?: return
        // Assumes a LinearLayoutManager or subclass, and any other layout manager throws here.
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // Both finders return RecyclerView.NO_POSITION (-1) when nothing is visible, so an empty
        // list reports nothing.
        if (firstPosition >= 0 && lastPosition >= 0 && firstPosition <= lastPosition) {
            for (i in firstPosition..lastPosition) {
                onItemVisible(i)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition can be NO_POSITION (-1) when the item is gone, and that value is passed
        // on as is.
        onItemVisible(holder.adapterPosition)
    }
}
