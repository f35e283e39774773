/*
 * Feeds a RecyclerView a fixed list of string-resource pairs, each holding a card's title id and
 * description id in list order. The item count is the list size. Each holder inflates
 * list_item_how_it_works without attaching it, and binding sets both texts from the pair at its
 * position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

/**
 * The home tab's how-it-works cards: booking ahead first (position 0), then park-then-pay, as the
 * presenter's swipe analytics count them.
 */
class HowItWorksAdapter : RecyclerView.Adapter<HowItWorksAdapter.ViewHolder>() {

    /**
     * List order sets positions: position 0 is the reservation card and 1 is park-then-pay. Adding
     * a pair adds a card with no other change.
     */
    private val cards = listOf(
        R.string.title_reservation to R.string.msg_howItWorksReservation,
        R.string.title_parkThenPay to R.string.msg_howItWorksParkThenPay
    )

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_how_it_works, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleTextView.setText(cards[position].first)
        holder.descriptionTextView.setText(cards[position].second)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
    }
}
