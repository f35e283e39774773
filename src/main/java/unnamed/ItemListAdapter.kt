package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows recent-search places in a RecyclerView, each row giving a title and an optional subtitle
 * built by PlaceFormatter. setItems replaces the whole list, and the two listeners report clicks
 * and rows that become attached to the window.
 */
class ItemListAdapter : StableIdAdapter<ItemListAdapter.ItemViewHolder>() {

    private val items = mutableListOf<RecentSearchModel>()
    var clickListener: ((Int, RecentSearchModel) -> Unit)? = null
    var selectionListener: ((Int, RecentSearchModel) -> Unit)? = null

    /**
     * The stable key is the place id, so places sharing an id share a key.
     */
    override fun getItemKey(position: Int): String {
        return items[position].place.id
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.binding.run {
        val item = items[position].place
        val primary = PlaceFormatter.title(item)
        val secondary = PlaceFormatter.subtitle(item)

        titleTextView.text = primary

        addressTextView.text = secondary

        // A blank subtitle hides the address line instead of leaving an empty gap.
        addressTextView.isVisible = secondary.isNotBlank()

        // The position is fixed at bind time but the item is read from the list on click.
        itemRootLayout.setOnClickListener { clickListener?.invoke(position, items[position]) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 when the holder has no current position, and dispatchSelection
        // ignores that value.
        dispatchSelection(holder.adapterPosition)
    }

    private fun dispatchSelection(position: Int) {
        // Indexes outside the list are dropped rather than thrown on.
        if (position < 0 || items.size <= position) {
            return
        }
        val item = items[position]
        selectionListener?.invoke(position, item)
    }

    fun dispatchRange(start: Int, end: Int) {
        // end is exclusive: dispatchRange(2, 5) reports positions 2, 3 and 4, and an empty or
        // reversed range reports nothing.
        if (start >= 0 && end >= 0 && start < end) {
            for (i in start until end) {
                dispatchSelection(i)
            }
        }
    }

    fun setItems(data: List<RecentSearchModel>) {
        items.clear()
        items.addAll(data)
        // The whole list is refreshed, with no per-item change animations.
        notifyDataSetChanged()
    }

    /**
     * A view holder which provides a basic implementation of a list item with a primary and
     * secondary detail item.
     */
    class ItemViewHolder(val binding: ItemListBinding) : RecyclerView.ViewHolder(binding.root)
}
