/*
 * Provides RecyclerView stable ids derived from the string keys a subclass supplies, and turns
 * stable ids on at construction.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

abstract class StableIdAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val stableIds = HashMap<String, Long>()

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val key = getItemKey(position)
        // A new key gets the map's current size, so the first three distinct keys get 0, 1 and 2;
        // entries are never removed.
        return stableIds.getOrPut(key) { stableIds.size.toLong() }
    }

    abstract fun getItemKey(position: Int): String
}
