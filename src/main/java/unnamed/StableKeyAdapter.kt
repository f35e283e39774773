package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that provides stable ids for items based on a [String][java.lang.String] key
 * and makes helper methods available to call [onItemVisible] for any visible positions.
 */
abstract class StableKeyAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Keys get ids 0, 1, 2… in first-seen order. Entries are never removed, so a key keeps its id
     * and the map grows with every distinct key.
     */
    private val idsByKey = HashMap<String, Long>()
    private var recyclerView: RecyclerView? = null

    init {
        // Must run before any observer registers, as RecyclerView rejects changing this later.
        setHasStableIds(true)
    }

    // Notify all visible positions that they are visible.
    fun notifyVisibleRange() {
        recyclerView?.let {
            // Throws unless the layout manager is a LinearLayoutManager.
            val lm = it.layoutManager as LinearLayoutManager
            var start = lm.findFirstVisibleItemPosition()
            val end = lm.findLastVisibleItemPosition()

            // Visits start through end. Nothing happens when either bound is negative or start
            // > end.
            if (start >= 0 && end >= 0 && start <= end) {
                do {
                    onItemVisible(start++)
                } while (start <= end)
            }
        }
    }

    // Notify the position is actually visible.
    abstract fun onItemVisible(position: Int)

    abstract fun getKey(position: Int): String

    override fun getItemId(position: Int): Long {
        val key = getKey(position)
        var id = idsByKey[key]
        if (id == null) {
            id = idsByKey.size.toLong()
            idsByKey[key] = id
        }
        return id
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
        // The position can be -1 while an update is pending. It is passed on unchanged.
        onItemVisible(holder.adapterPosition)
    }
}
