/*
 * Shows one name row per recommended location and sends each row's tap and appearance to a single
 * listener as CarouselEvent values. setLocations swaps the whole list and rebinds every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

/**
 * The home tab's park-again carousel: the user's recommended locations (RecommendedLocation2). Each
 * row reports itself shown and tapped as a CarouselEvent.
 */
class ParkAgainAdapter : RecyclerView.Adapter<ParkAgainAdapter.ViewHolder>() {

    private var locations: List<RecommendedLocation2> = emptyList()
    private var eventListener: ((CarouselEvent) -> Unit)? = null

    fun setEventListener(listener: (CarouselEvent) -> Unit) {
        eventListener = listener
    }

    fun setLocations(data: List<RecommendedLocation2>) {
        locations = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = locations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_park_again, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location = locations[position]
        holder.nameTextView.text = location.name
        // Position and location are captured at bind time. This stays correct because setLocations
        // rebinds all rows.
        holder.itemView.setOnClickListener { eventListener?.invoke(CarouselEvent.ItemClick(position, location)) }
        // ItemVisible fires on every bind, so a row that scrolls back into view or is rebound
        // after setLocations is reported again. Rows bound before setEventListener are never
        // reported.
        eventListener?.invoke(CarouselEvent.ItemVisible(position, location))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
    }
}
