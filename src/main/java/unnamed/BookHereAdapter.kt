/*
 * Shows recommended locations in a RecyclerView, binding each row's name, tinted label and
 * remotely loaded image. Callers replace the whole list with setItems and receive taps through
 * onItemClickListener. When the visibility-tracking base class reports a row through
 * onItemVisible, onItemBoundListener gets that row's position and item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BookHereAdapter : VisibilityAwareAdapter<BookHereAdapter.BookHereViewHolder>() {

    val items = mutableListOf<RecommendedLocation2>()
    var onItemClickListener: ((position: Int, RecommendedLocation2) -> Unit)? = null
    var onItemBoundListener: ((position: Int, RecommendedLocation2) -> Unit)? = null

    /**
     * Clears and refills the list, then redraws every row; there is no diffing, so any change
     * rebinds all visible rows.
     */
    fun setItems(data: List<RecommendedLocation2>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookHereViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemBookHereBinding.inflate(inflater, parent, false)
        return BookHereViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookHereViewHolder, position: Int) {
        val item = items[position]

        holder.binding.tvName.text = item.name

        val context = holder.binding.bookHereTextView.context
        holder.binding.bookHereTextView.tintCompoundDrawables(context.getSecondaryColor())

        ImageRequestBuilder(holder.itemView).load(item.imageUrl).into(holder.binding.ivImage)

        // The handler reads items[position] when tapped, using the position captured when the row
        // was bound.
        holder.binding.container.setOnClickListener {
            onItemClickListener?.invoke(position, items[position])
        }
    }

    override fun onItemVisible(position: Int) {
        // Positions below 0 or at or past items.size are ignored, such as 5 in a list of 5, so the
        // listener never gets a missing item.
        if (position < 0 || items.size <= position) {
            return
        }


        val item = items[position]
        onItemBoundListener?.invoke(position, item)
    }

    override fun getItemCount(): Int = items.size

    class BookHereViewHolder(val binding: ItemBookHereBinding) : RecyclerView.ViewHolder(binding.root)
}
