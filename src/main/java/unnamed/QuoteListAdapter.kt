/*
 * Shows parking quotes in a RecyclerView, with two placeholder rows while the list is empty. Rows
 * are bound through private extension functions on the view holder that switch between placeholder
 * and content views. The select button fires onSecondaryClick, and a row becoming visible fires
 * onPrimaryClick. setQuotes replaces the whole list and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class QuoteListAdapter : VisibilityAwareAdapter<QuoteListAdapter.QuoteViewHolder>() {

    private val quotes = mutableListOf<QuoteModel>()

    var onPrimaryClick: ((position: Int, item: QuoteModel) -> Unit)? = null
    var onSecondaryClick: ((position: Int, item: QuoteModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = QuoteItemBinding.inflate(layoutInflater, parent, false)
        return QuoteViewHolder(binding)
    }

    // Two placeholder rows are shown while there are no quotes
    override fun getItemCount(): Int {
        return if (quotes.isEmpty()) {
            2
        } else {
            quotes.size
        }
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        // When quotes is empty, position is 0 or 1 here and only the placeholder views are shown.
        if (quotes.isNotEmpty()) {
            val quote = quotes[position]
            holder.bindQuote(quote)

            holder.binding.selectButton.setOnClickListener {
                // The position and quote are the ones captured when this row was bound.
                onSecondaryClick?.invoke(position, quote)
            }
        } else {
            holder.showEmptyState()
            // Clears any listener left over from an earlier quote row, so a tap on a placeholder
            // does nothing.
            holder.binding.selectButton.setOnClickListener(null)
        }
    }

    override fun onItemVisible(position: Int) {
        // Visibility callbacks can report a placeholder position, such as 1 when quotes is empty,
        // so out-of-range positions are ignored.
        if (position < 0 || quotes.size <= position) return

        val quote = quotes[position]
        onPrimaryClick?.invoke(position, quote)
    }

    fun setQuotes(data: List<QuoteModel>) {
        quotes.clear()
        quotes.addAll(data)
        // The whole list is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    class QuoteViewHolder(internal val binding: QuoteItemBinding) : RecyclerView.ViewHolder(binding.root)

}

private fun QuoteListAdapter.QuoteViewHolder.bindQuote(quote: QuoteModel) {
    showContent()

    binding.titleText.text = quote.location.name
    binding.subtitleText.text = quote.location.address

    // This expects at least one purchase option, with the first one a ParkingRate; otherwise the
    // index or the cast throws.
    val fiatZ = (quote.purchaseOptions[0] as ParkingRate).basePrice.toWholeUnits()

    binding.formattedPriceText.text = fiatZ.formatSymbol()
    binding.wholePriceText.text = fiatZ.formatWholeUnits()

    binding.labelText.text = with(itemView.context) {
        // The label depends only on the row position: row 0 reads cheapest, and every later row
        // reads closest.
        if (adapterPosition == 0) {
            getText(R.string.title_cheapest)
        } else {
            getText(R.string.title_closest)
        }
    }

}

/**
 * The content and placeholder views are toggled as two pairs; showContent sets the exact opposite
 * state.
 */
private fun QuoteListAdapter.QuoteViewHolder.showEmptyState() {
    binding.placeholderView.visibility = View.VISIBLE
    binding.contentView.visibility = View.GONE
    binding.secondaryContentView.visibility = View.GONE
    binding.secondaryPlaceholderView.visibility = View.VISIBLE
}

private fun QuoteListAdapter.QuoteViewHolder.showContent() {
    binding.placeholderView.visibility = View.GONE
    binding.contentView.visibility = View.VISIBLE
    binding.secondaryContentView.visibility = View.VISIBLE
    binding.secondaryPlaceholderView.visibility = View.GONE
}
