/*
 * Shows events in a RecyclerView, binding each row's name, formatted start time and unavailable
 * label. It reports rows through two callbacks: selectionListener when a row is tapped, and
 * clickListener when a row's view is attached. setEvents replaces the whole list, while
 * notifyRange sends a span of positions to clickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EventListAdapter : RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {

    private val items = mutableListOf<EventModel>()
    var selectionListener: ((Int, EventModel) -> Unit)? = null
    var clickListener: ((Int, EventModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = AutoCompleteEventBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return EventViewHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {

        val localItems: EventModel = items[position]
        holder?.binding?.titleTextView?.text = localItems?.name
        holder?.binding?.dateAndTimeTextView?.text =
            localItems.startDateTime.formatDayDateTime()

        // An event with no availability counts as available, while a count of zero or less shows
        // the unavailable label.
        val isAvailable = localItems?.availability?.let {
            it.available > 0
        } ?: true

        holder.binding.unavailableTextView.visibility = if (!isAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.binding.container.setOnClickListener {
            selectionListener?.invoke(position, localItems)
        }
    }

    override fun onViewAttachedToWindow(holder: EventViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition can be -1 while the layout is changing, and notifyItem drops negative
        // positions.
        notifyItem(holder.adapterPosition)
    }

    // Passes the item at the position to clickListener; positions past the end are ignored
    private fun notifyItem(position: Int) {
        if (position < 0 || items.size <= position) return
        val item = items[position]
        clickListener?.invoke(position, item)
    }

    /**
     * Clears and refills the list and then redraws every row, so positions already handed to
     * listeners no longer apply.
     */
    fun setEvents(data: List<EventModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun notifyRange(start: Int, end: Int) {
        // The end bound is exclusive, so notifyRange(2, 5) reports positions 2, 3 and 4. An empty
        // or reversed range does nothing, and positions past the list are dropped by notifyItem.
        if (start < 0 || end < 0 || start >= end) return
        for (i in start until end) {
            notifyItem(i)
        }
    }

    class EventViewHolder(val binding: AutoCompleteEventBinding) :
        RecyclerView.ViewHolder(binding.root)
}
