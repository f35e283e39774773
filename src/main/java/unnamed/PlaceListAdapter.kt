/*
 * Shows places in a RecyclerView, or a single no-results row in their place. Callers replace the
 * content with submitPlaces or showNoResults. Each of these clears the list and redraws all rows.
 * The showNoResults flag sets both the item count and the view type that onBindViewHolder branches
 * on.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class PlaceListAdapter : RecyclerView.Adapter<PlaceListAdapter.ViewHolder>() {

    private val places = mutableListOf<PlaceModel>()
    var placeClickListener: ((Int, PlaceModel) -> Unit)? = null
    /**
     * When true, places is empty and exactly one no-results row is shown.
     */
    private var showNoResults = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            PlaceItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Example: submitting three places gives 3 rows, and after showNoResults it gives 1
        // although places is empty.
        return if (showNoResults) 1 else places.size
    }

    fun submitPlaces(data: List<PlaceModel>) {
        showNoResults = false
        places.clear()
        places.addAll(data)
        notifyDataSetChanged()
    }

    fun showNoResults() {
        showNoResults = true
        places.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (showNoResults) 1 else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val place = places[position]
            val title = PlaceFormatter.title(place)
            val subtitle = PlaceFormatter.subtitle(place)
            with(holder.binding) {
                this.title.text = title
                this.subtitle.text = subtitle
                this.subtitle.visibility = if (subtitle.isNotBlank()) View.VISIBLE else View.GONE
                // The lambda captures this bind's position and place and passes both to the
                // listener if one is set.
                card.setOnClickListener { placeClickListener?.invoke(position, place) }
            }
        } else {
            holder.binding.title.text = holder.itemView.context.getString(R.string.title_noResultsFound)
            holder.binding.subtitle.visibility = View.GONE
        }

    }

    companion object

    class ViewHolder(val binding: PlaceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
