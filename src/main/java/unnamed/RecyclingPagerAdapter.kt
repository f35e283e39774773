/*
 * A ViewPager adapter base that reuses item views instead of creating one per page.
 * instantiateItem takes a detached holder from a pool, creating one through createViewHolder when
 * none is free. It then attaches the holder's view to the container, binds it and reapplies any
 * saved hierarchy state. destroyItem only removes the view and marks the holder free. saveState
 * gathers the hierarchy state of attached holders into a sparse array keyed by position, and
 * restoreState loads that array back for later instantiateItem calls.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.ConcurrentModificationException

/**
 * Like [androidx.recyclerview.widget.RecyclerView.Adapter], a [PagerAdapter]
 * base implementation that recycles item views on de-instantiation.
 */
abstract class RecyclingPagerAdapter<VH : RecyclingPagerAdapter.ViewHolder> : PagerAdapter() {

    /**
     * A pool for one view type; holders are never removed and are reused whenever they are
     * detached.
     */
    private class ViewHolderPool<VH>(private val adapter: RecyclingPagerAdapter<VH>)
        where VH : ViewHolder {
        val holders: MutableList<VH> = ArrayList<VH>()

        fun obtainViewHolder(container: ViewGroup, viewType: Int): VH {
            // Returns the first detached holder; the non-local return leaves the function from
            // inside forEach, so creation below runs only when every pooled holder is in use.
            holders
                    .filterNot { it.isAttached }
                    .forEach { return it }

            val viewHolder = adapter.createViewHolder(container, viewType)

            // The new holder is kept in the pool, and instantiateItem attaches it right after, so
            // it counts as in use.
            holders.add(viewHolder)

            return viewHolder
        }
    }

    /**
     * Pools are keyed by view type, but instantiateItem only ever uses type 0.
     */
    private val viewHolderPools = SparseArray<ViewHolderPool<VH>>()
    /**
     * Hierarchy states keyed by item id, which equals the position; saveState updates entries and
     * restoreState replaces the whole array.
     */
    private var savedStates = SparseArray<Parcelable?>()
    /**
     * Builds a new list of the attached holders across all pools on each access.
     */
    private val activeHolders: List<ViewHolder>
        get() {
            val activeHolders: MutableList<ViewHolder> = mutableListOf<ViewHolder>()

            val size = viewHolderPools.size()
            for (i in 0 until size) {
                // Throws if the pool map changes size during iteration.
                if (size != viewHolderPools.size()) {
                    throw ConcurrentModificationException()
                }

                val pool = viewHolderPools.valueAt(i)

                pool.holders
                        .filterTo(activeHolders) { it.isAttached }
            }

            return activeHolders
        }

    /**
     * @see PagerAdapter.destroyItem
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Objects that are not ViewHolders are ignored; a holder is detached but stays in its pool
        // for reuse.
        val viewHolder = obj as? ViewHolder

        viewHolder?.detach(container)
    }

    /**
     * @see PagerAdapter.getCount
     */
    override fun getCount(): Int {
        return getItemCount()
    }

    /**
     * @see PagerAdapter.getItemPosition
     */
    override fun getItemPosition(item: Any): Int {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so
        // current pages are destroyed and instantiated again with fresh binding.
        return POSITION_NONE
    }

    /**
     * @see PagerAdapter.instantiateItem
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every item uses view type 0, so a single pool serves all pages.
        val viewType = 0
        val previousPool = viewHolderPools[viewType]

        val pool: ViewHolderPool<VH> = previousPool ?: ViewHolderPool(this)

        // The pool is stored only when it was just created; later calls find and reuse it.
        if (previousPool == null) {
            viewHolderPools.put(viewType, pool)
        }

        val viewHolder = pool.obtainViewHolder(container, viewType)

        viewHolder.attach(container, position)

        bindViewHolder(viewHolder, position)
        // The state is applied after binding, so saved view state overrides bound values. For
        // example, a page at position 2 gets savedStates[2] back; a missing entry yields null,
        // which restoreState ignores.
        viewHolder.restoreState(savedStates[getItemId(position)])

        return viewHolder
    }

    /**
     * @see PagerAdapter.isViewFromObject
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // ViewPager matches pages to holders by comparing the child view with the holder's
        // itemView.
        val viewHolder = obj as? ViewHolder

        return viewHolder?.itemView == view
    }

    /**
     * @see PagerAdapter.restoreState
     */
    override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
        // Only a Bundle carries adapter state; any other input leaves savedStates untouched.
        if (parcelable != null && parcelable is Bundle) {
            // The class loader is set before reading so the nested parcelables can be
            // unmarshalled.
            parcelable.classLoader = classLoader

            val savedStates = parcelable.getSparseParcelableArray<Parcelable?>(TAG)

            // When the array is missing, an empty one replaces the old states.
            this.savedStates = savedStates ?: SparseArray()
        }

        super.restoreState(parcelable, classLoader)
    }

    /**
     * @see PagerAdapter.saveState
     */
    override fun saveState(): Parcelable {
        // Only attached holders are saved; entries left by earlier saves for pages now detached
        // stay in savedStates.
        for (holder in activeHolders) {
            val position = holder.position
            val state = holder.saveState()
            val itemId = getItemId(position)

            // Overwrites any earlier entry for the same item id.
            savedStates.put(itemId, state)
        }

        val state = Bundle()

        // The whole array is stored under the adapter class's simple name.
        state.putSparseParcelableArray(TAG, savedStates)

        return state
    }

    /**
     * Returns the total number of items offered by the adapter.
     */
    abstract fun getItemCount(): Int

    /**
     * Populates the content of the [ViewHolder].
     */
    abstract fun bindViewHolder(holder: VH, position: Int)

    /**
     * Creates a [ViewHolder] with a [itemView]
     */
    abstract fun createViewHolder(container: ViewGroup?, viewType: Int): VH

    /**
     * Returns a stable identifier for the specified adapter [position]
     */
    private fun getItemId(position: Int) = position

    /**
     * Describes an item view and metadata about its place within the [RecyclingPagerAdapter].
     *
     * @param itemView The view to be recycled
     */
    abstract class ViewHolder(val itemView: View) {

        /**
         * The key under which each holder stores its view state inside its own Bundle.
         */
        companion object {
            private val TAG = ViewHolder::class.java.simpleName
        }

        /**
         * True between attach and detach; the pool reuses only holders whose flag is false.
         */
        var isAttached: Boolean = false
            private set
        /**
         * The last position passed to attach; saveState uses it to key this holder's state.
         */
        var position: Int = 0

        /**
         * Attaches the view to the specified [parent] and records the [position]
         */
        fun attach(parent: ViewGroup, position: Int) {
            isAttached = true
            this.position = position
            // addView throws if itemView still has a parent, so a holder must be detached before
            // it is attached again.
            parent.addView(itemView)
        }

        /**
         * Detaches the view from the specified [parent]
         */
        fun detach(parent: ViewGroup) {
            parent.removeView(itemView)
            isAttached = false
        }

        /**
         * Saves the state of the hierarchy
         */
        fun saveState(): Parcelable {
            val viewState = SparseArray<Parcelable>()

            // Only views that have an id and have state saving enabled contribute entries.
            itemView.saveHierarchyState(viewState)

            val state = Bundle()

            state.putSparseParcelableArray(TAG, viewState)

            return state
        }

        /**
         * Restores the state of the hierarchy
         */
        fun restoreState(parcelable: Parcelable?) {
            // Null input, input that is not a Bundle, or a Bundle without the key leaves the view
            // unchanged.
            val viewState = extractState(parcelable)

            if (viewState != null) {
                itemView.restoreHierarchyState(viewState)
            }
        }

        private fun extractState(parcelable: Parcelable?): SparseArray<Parcelable>? {
            if (parcelable != null && parcelable is Bundle && parcelable.containsKey(TAG)) {
                return parcelable.getSparseParcelableArray(TAG)
            }

            return null
        }
    }

    companion object {
        /**
         * The key for the state array inside the Bundle returned by saveState.
         */
        private val TAG = RecyclingPagerAdapter::class.java.simpleName
    }

}
