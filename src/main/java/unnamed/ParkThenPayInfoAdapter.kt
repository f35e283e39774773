/*
 * Pages through two fixed explanation screens, each a title and a message string, and wires every
 * page's button to the same gotItAction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

/**
 * The pages of the park-then-pay explanation: book ahead first, then park then pay; each page's
 * button runs [gotItAction].
 */
class ParkThenPayInfoAdapter(private val gotItAction: () -> Unit) : RecyclerView.Adapter<ParkThenPayInfoAdapter.PageViewHolder>() {

    /**
     * Pairs of title and message resources, in page order. getItemCount follows this list, so
     * adding a pair adds a page.
     */
    private val pages = listOf(
        R.string.title_bookAhead to R.string.msg_bookAheadInfo,
        R.string.title_parkThenPay to R.string.msg_parkThenPayInfo
    )

    class PageViewHolder(val binding: ItemParkThenPayInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageViewHolder(ItemParkThenPayInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // position indexes pages directly and stays in range because getItemCount is pages.size.
        holder.binding.titleTextView.setText(pages[position].first)
        holder.binding.messageTextView.setText(pages[position].second)
        // Every page, not just the last, calls gotItAction.
        holder.binding.gotItButton.setOnClickListener { gotItAction() }
    }

    override fun getItemCount() = pages.size
}
