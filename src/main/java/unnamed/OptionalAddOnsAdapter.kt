/*
 * Lists add-on rows and publishes two streams, taps and rows coming into view. Each event is a
 * SelectableListItem carrying position, model and checked state. The adapter copies the items and
 * selected ids given to updateItems and redraws every row on each update. A row's checked state
 * changes only when the caller passes new selected ids.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/** A rate's optional add-ons (OslStartSessionFragment), the chosen ones checked; a tap reports the row and whether it was checked. */
class OptionalAddOnsAdapter @Inject constructor() : RecyclerView.Adapter<OptionalAddOnsAdapter.ViewHolder>() {
    class ViewHolder(val binding: RateItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<AddOnModel>()
    private val selectedIds = mutableListOf<String>()
    private val clicks = PublishSubject.create<SelectableListItem<AddOnModel>>()
    /**
     * Fires when a row's holder attaches to the window, so a row scrolled back in reports again.
     */
    private val visible = PublishSubject.create<SelectableListItem<AddOnModel>>()

    fun itemClicks(): Observable<SelectableListItem<AddOnModel>> = clicks
    fun itemVisible(): Observable<SelectableListItem<AddOnModel>> = visible

    fun updateItems(items: List<AddOnModel>, selectedIds: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        this.selectedIds.clear()
        this.selectedIds.addAll(selectedIds)
        notifyDataSetChanged()
    }

    /** Reports the rows shown again, for a new page view. */
    fun sendAnalytics() {
        items.forEachIndexed { position, _ -> visible.onNext(row(position)) }
    }

    /**
     * Reads the current state at call time, so a click reports whether the row was checked before
     * the tap.
     */
    private fun row(position: Int) = items[position].let { SelectableListItem(position, it, it.id in selectedIds) }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(RateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val addOn = items[position]
        holder.binding.name.text = addOn.name
        holder.binding.times.visibility = View.GONE
        holder.binding.price.text = addOn.price.formatWithSign()
        holder.binding.checkbox.isChecked = addOn.id in selectedIds
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not captured at bind, so the reported row is the
            // one shown now. A holder being removed reports nothing.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) clicks.onNext(row(at))
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val at = holder.bindingAdapterPosition
        if (at != RecyclerView.NO_POSITION) visible.onNext(row(at))
    }
}
