/*
 * Shows parking lot type codes as localized labels in a RecyclerView. setItems replaces the whole
 * list, and then every row is bound again. Each row inflates its own ItemLotTypeBinding. The code
 * string itself is given to the stable-id base class as the row key.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class AvailabilityAdapter : StableIdAdapter<AvailabilityAdapter.ViewHolder>() {

    private var items: MutableList<String> = arrayListOf()

    override fun getItemCount() = items.size

    override fun getItemKey(position: Int) = items[position]

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val lotType = items[position]

        // Only the four known codes get text, and any other code leaves the row blank instead of
        // failing.
        val label = when(lotType) {
            SELF_PARK -> context.getString(R.string.title_selfPark)
            UNCOVERED -> context.getString(R.string.title_uncovered)
            VALET -> context.getString(R.string.title_valet)
            COVERED -> context.getString(R.string.title_covered)
            else -> ""
        }

        holder.binding.textEntry.text = label
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLotTypeBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Copies data into the adapter's own list, so later changes to the caller's list only appear
     * after another setItems call. notifyDataSetChanged redraws every row because no diff is
     * computed.
     */
    fun setItems(data: List<String>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    companion object {
        private const val COVERED = "covered"
        private const val UNCOVERED = "uncovered"
        private const val VALET = "valet"
        private const val SELF_PARK = "self_park"
    }

    /**
     * Makes the binding public while the constructor parameter stays private.
     */
    class ViewHolder(private val viewBinding: ItemLotTypeBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val binding: ItemLotTypeBinding
            get() = viewBinding
    }
}
