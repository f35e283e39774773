/*
 * Shows each parking rate as a row, reusing the rate rows' holder and binding, checks the row
 * whose id equals the selected id, and passes clicks and visibility reports to callbacks the
 * screen sets. setData replaces the list and the selection together and redraws every row, so the
 * two stay in step.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The parking options of a quote at checkout (CheckoutFragment), the chosen one checked. */
class ParkingOptionsAdapter : RecyclerView.Adapter<RatesAdapter.ViewHolder>() {
    private val items = mutableListOf<ParkingRate>()
    private var selectedId = ""
    private var onItemClick: ((Int, ParkingRate) -> Unit)? = null
    private var onItemVisible: ((Int, ParkingRate) -> Unit)? = null

    fun setData(selectedId: String, data: List<ParkingRate>) {
        this.selectedId = selectedId
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int, ParkingRate) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemVisibleListener(listener: (Int, ParkingRate) -> Unit) {
        onItemVisible = listener
    }

    /** Reports the rows from first to last (inclusive) as seen; -1 reports nothing. */
    fun sendItemsVisible(first: Int, last: Int) {
        if (first < 0 || last < 0) return
        // The end is capped at the last index. With 5 items, first 2 and last 10 report rows 2, 3
        // and 4. With no items the range first..-1 is empty.
        for (i in first..minOf(last, items.size - 1)) onItemVisible?.invoke(i, items[i])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RatesAdapter.ViewHolder(RateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RatesAdapter.ViewHolder, position: Int) {
        val option = items[position]
        holder.binding.name.text = option.name
        holder.binding.times.text = "${option.startTime.formatTime()} - ${option.endTime.formatTime()}"
        holder.binding.price.text = option.basePrice.formatWithSign()
        holder.binding.checkbox.isChecked = option.id == selectedId
        holder.itemView.isEnabled = option.isAvailable
        holder.itemView.setOnClickListener {
            // Reads the position at click time rather than the bound one, so a row shifted since
            // binding reports its current item. Clicks while the position is unknown are dropped.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClick?.invoke(at, items[at])
        }
    }
}
