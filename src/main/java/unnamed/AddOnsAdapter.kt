/*
 * Shows the offered add-ons as checkbox rows and reports clicks and visible rows to the listeners.
 * setData replaces both the offered list and the chosen list and redraws every row. The adapter
 * never changes the chosen list itself, so a click only reports the new choice, and the checkbox
 * changes only when the caller passes a new chosen list to setData. Add-ons that are not AVAILABLE
 * show the sold-out text, stay unchecked and ignore clicks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.quote.AvailabilityStatus

/** The upgrades offered at checkout (CheckoutFragment), any number chosen; sold-out ones can't be. */
class AddOnsAdapter : RecyclerView.Adapter<AddOnAdapter.AddOnViewHolder>() {
    private val items = mutableListOf<AddOnModel>()
    private val selected = mutableListOf<AddOnModel>()
    private var onItemClick: ((Int, Boolean, AddOnModel) -> Unit)? = null
    private var onItemVisible: ((Int, Boolean, AddOnModel) -> Unit)? = null

    fun setData(selectedOptions: List<AddOnModel>, data: List<AddOnModel>) {
        selected.clear()
        selected.addAll(selectedOptions)
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** The listener gets the row, whether the add-on is now chosen, and the add-on. */
    fun setOnItemClickListener(listener: (Int, Boolean, AddOnModel) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemVisibleListener(listener: (Int, Boolean, AddOnModel) -> Unit) {
        onItemVisible = listener
    }

    fun sendItemsVisible(first: Int, last: Int) {
        if (first < 0 || last < 0) return
        // The range is clamped to the last row: first 2 and last 9 with 5 items reports rows 2 to
        // 4. A negative bound reports nothing, and an empty list gives an empty range.
        for (i in first..minOf(last, items.size - 1)) onItemVisible?.invoke(i, isSelected(items[i]), items[i])
    }

    /**
     * Matches by id, so a chosen add-on that is a different object with the same id still counts
     * as chosen.
     */
    private fun isSelected(addOn: AddOnModel) = selected.any { it.id == addOn.id }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddOnAdapter.AddOnViewHolder(AddOnItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AddOnAdapter.AddOnViewHolder, position: Int) {
        val addOn = items[position]
        val available = addOn.availability == AvailabilityStatus.AVAILABLE
        holder.binding.name.text = addOn.name
        holder.binding.price.text = if (available) "+" + addOn.price.formatWithSign()
            else holder.itemView.context.getString(com.lorvivik.R.string.title_soldOut)
        holder.binding.checkbox.isChecked = available && isSelected(addOn)
        holder.setSelected(available)
        holder.itemView.setOnClickListener {
            // Reads the position when the click happens, because the row may have moved since it
            // was bound; on NO_POSITION the click is dropped.
            val at = holder.bindingAdapterPosition
            if (available && at != RecyclerView.NO_POSITION) onItemClick?.invoke(at, !isSelected(items[at]), items[at])
        }
    }
}
