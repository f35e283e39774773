/*
 * Shows a list of add-on models in a RecyclerView, checking the one whose id matches the selected
 * id and greying out any item whose availability is not AVAILABLE. Taps on available rows pass
 * through a 500 ms throttle into itemSelections. itemClicks gets a position/item pair whenever a
 * row attaches to the window or emitItemRange is called. setItems, setSelectedId and
 * clearSelection each replace state and then rebind the whole list.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R
import com.ixlarix.android.sdk.quote.AvailabilityStatus
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AddOnAdapter : StableIdAdapter<AddOnAdapter.AddOnViewHolder>() {
    private val items = mutableListOf<AddOnModel>()
    /**
     * Compared with item.id while binding; it only reaches the rows through the setters, which
     * rebind every row.
     */
    private var selectedId: String = ""

    /**
     * Sends with no throttle and no availability check, so sold-out items also come through here
     * from attach events and emitItemRange.
     */
    val itemClicks: PublishSubject<ListItemModel<AddOnModel>> = PublishSubject.create()
    /**
     * Sends only from real taps on available rows, with at most one tap per 500 ms for each
     * holder.
     */
    val itemSelections: PublishSubject<ListItemModel<AddOnModel>> = PublishSubject.create()

    fun setItems(data: List<AddOnModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedId = ""
        notifyDataSetChanged()
    }

    /**
     * Stable keys come from the item name rather than its id.
     */
    override fun getItemKey(position: Int) = items[position].name

    fun setSelectedId(id: String) {
        selectedId = id
        notifyDataSetChanged()
    }

    /**
     * Sends positions from start up to end - 1; for example, (2, 5) sends 2, 3 and 4. Negative
     * bounds or start >= end send nothing, and emitItemClick drops indices past the list.
     */
    fun emitItemRange(start: Int, end: Int) {
        if (start >= 0 && end >= 0 && start < end) {
            for (index in start until end) {
                emitItemClick(index)
            }
        }
    }

    private fun emitItemClick(i: Int) {
        // Unknown (-1) positions and indices at or beyond the current list size emit nothing.
        if (i < 0 || items.size <= i) {
            return
        }

        itemClicks.onNext(ListItemModel(i, items[i]))
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOnViewHolder {
        val addOnHolder = AddOnViewHolder(
            AddOnItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        // Subscribed once per holder, and adapterPosition is read at tap time, so a recycled
        // holder reports its current item. The filter runs before throttleFirst, so a tap on a
        // sold-out row does not open a throttle window.
        addOnHolder.itemView.clicks()
            .filter { isItemAvailable(addOnHolder, it) }
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { toItemClickModel(addOnHolder, it) }
            .subscribe(itemSelections)

        return addOnHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AddOnViewHolder, position: Int) {
        val item = items[position]

        holder.binding.name.text = item.name

        if (item.availability == AvailabilityStatus.AVAILABLE) {
            // A zero price shows without a plus; a non-zero price shows "+" followed by the output
            // of formatWithSign.
            val priceSign = if (item.price.isZero()) "" else "+"
            holder.binding.price.text = "$priceSign${item.price.formatWithSign()}"

            holder.binding.checkbox.isChecked = selectedId == item.id

            holder.setSelected(true)
        } else {
            holder.binding.price.text =
                    holder.itemView.context.getString(R.string.title_soldOut)

            // Sold-out rows are never shown checked, even when selectedId equals their id.
            holder.binding.checkbox.isChecked = false

            holder.setSelected(false)
        }
    }

    override fun onViewAttachedToWindow(holder: AddOnViewHolder) {
        super.onViewAttachedToWindow(holder)

        // The position may be NO_POSITION (-1) here, and emitItemClick ignores it.
        emitItemClick(holder.adapterPosition)
    }

    private fun isItemAvailable(holder: AddOnViewHolder, unit: Unit): Boolean {
        val position = holder.adapterPosition
        // NO_POSITION is checked first, so a holder no longer bound to an item never indexes items
        // with -1.
        return position != RecyclerView.NO_POSITION &&
                items[position].availability == AvailabilityStatus.AVAILABLE
    }

    private fun toItemClickModel(holder: AddOnViewHolder, unit: Unit): ListItemModel<AddOnModel> {
        // Reads adapterPosition again, after the filter and the throttle have run.
        return ListItemModel(holder.adapterPosition, items[holder.adapterPosition])
    }

    class AddOnViewHolder(val binding: AddOnItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var selected = true

        /**
         * Toggles the enabled look: false uses the secondary text color, removes the selectable
         * background and disables the checkbox.
         */
        fun setSelected(selected: Boolean) {
            this.selected = selected

            val color = when {
                this.selected -> itemView.context.getTextPrimaryColor()
                else -> itemView.context.getTextSecondaryColor()
            }

            binding.name.setTextColor(color)
            binding.price.setTextColor(color)
            itemView.background = when {
                this.selected -> itemView.context.getSelectableItemBackground()
                else -> null
            }
            binding.checkbox.isEnabled = this.selected
        }
    }
}
