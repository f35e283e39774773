/*
 * Shows event-and-venue models in a RecyclerView, one inflated row each with the event name and
 * formatted start time. setEvents replaces the whole list and redraws every row. A row tap reports
 * through onItemClick, and the base adapter's visibility callback reports through onItemSelected,
 * both passing position and item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EventAdapter : VisibilityAwareAdapter<EventAdapter.EventViewHolder>() {
    private val events = mutableListOf<EventAndVenueModel>()

    var onItemClick: ((position: Int, event: EventAndVenueModel) -> Unit)? = null
    var onItemSelected: ((position: Int, event: EventAndVenueModel) -> Unit)? = null


    override fun onItemVisible(position: Int) {
        // An index outside the current list is dropped here instead of throwing when it is used to
        // look up an item.
        if (position < 0 || position >= events.size) {
            return
        }

        val item = events[position]

        onItemSelected?.invoke(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = AutoCompleteEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val item = events[position]

        holder.binding.run {
            titleTextView.text = item.event.name
            dateAndTimeTextView.text = item.event.startDateTime.formatDayDateTime()

            // The listener keeps the position and item captured at this bind rather than looking
            // them up again on click.
            container.setOnClickListener { onRowClicked(position, item, it) }
        }
    }

    override fun getItemCount() = events.size

    /**
     * Row ids come straight from the event ids.
     */
    override fun getItemId(position: Int) = events[position].event.id

    /**
     * Copies the given data, so later changes to the caller's list do not reach the adapter.
     */
    fun setEvents(data: List<EventAndVenueModel>) {
        events.clear()
        events.addAll(data)
        notifyDataSetChanged()
    }

    private fun onRowClicked(position: Int, item: EventAndVenueModel, view: View) {
        onItemClick?.invoke(position, item)
    }

    class EventViewHolder(val binding: AutoCompleteEventBinding) : RecyclerView.ViewHolder(binding.root)
}
