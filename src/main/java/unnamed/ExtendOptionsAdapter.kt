/*
 * Lists the extension options of a booking. Each row shows the option's end, the time it adds
 * after the previous end, and its final price, and reports a tap through the select listener.
 * setSuggestions redraws the whole list. sendVisibleItemsAnalytics reports a range of rows through
 * the preview listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import java.time.Duration
import java.time.ZonedDateTime

/**
 * The extension options of a booking: each new end, the time it adds to the previous end, and
 * its price. A tap selects an option; the options on screen are reported as previewed.
 */
class ExtendOptionsAdapter : RecyclerView.Adapter<ExtendOptionsAdapter.ViewHolder>() {

    /**
     * Read only while rows are bound, and setting it does not redraw. Rows already bound keep
     * their text until setSuggestions runs.
     */
    private var previousEndTime: ZonedDateTime? = null
    private var suggestions: List<ExtendPreviewOption> = emptyList()
    private var selectListener: ((ExtendPreviewOption, Int) -> Unit)? = null
    private var previewListener: ((ExtendPreviewOption, Int) -> Unit)? = null

    fun setPreviousEndTime(previousEndTime: ZonedDateTime) {
        this.previousEndTime = previousEndTime
    }

    fun setSuggestions(suggestions: List<ExtendPreviewOption>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    fun setOptionSelectListener(listener: (ExtendPreviewOption, Int) -> Unit) {
        selectListener = listener
    }

    fun setOptionPreviewListener(listener: (ExtendPreviewOption, Int) -> Unit) {
        previewListener = listener
    }

    /** Reports the options from first to last visible position (-1 when none is laid out). */
    fun sendVisibleItemsAnalytics(firstVisibleItem: Int, lastVisibleItem: Int) {
        if (firstVisibleItem < 0) return
        // The last position is clamped to the list: positions 2 to 9 over five options report 2, 3
        // and 4. With no options the range is empty.
        for (position in firstVisibleItem..minOf(lastVisibleItem, suggestions.size - 1)) {
            previewListener?.invoke(suggestions[position], position)
        }
    }

    override fun getItemCount() = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemExtendOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = suggestions[position]
        val end = ZonedDateTime.parse(option.quote.endTime)
        val currency = option.quote.location.currency
        with(holder.binding) {
            // An end on the same day as the previous end shows only its time. With no previous end
            // the dates never match, so the date is always shown.
            endTimeTextView.text = if (previousEndTime?.toLocalDate() == end.toLocalDate()) end.formatTime() else end.formatMonthDayTime()
            // Without a previous end, the added time stays blank.
            extraTimeTextView.text = previousEndTime?.let { formatAddedTime(Duration.between(it, end)) } ?: ""
            priceTextView.text = formatAmountFromMap(option.preview.finalPrice, currency)
            // The position is read when the click happens, so a row that has since moved reports
            // where it is now.
            root.setOnClickListener { selectListener?.invoke(option, holder.bindingAdapterPosition) }
        }
    }

    /**
     * toMinutesPart is the minutes past the whole hours. For example, 90 minutes gives +1h 30m and
     * 120 minutes gives +2h.
     */
    private fun formatAddedTime(added: Duration): String =
        if (added.toMinutesPart() == 0) "+${added.toHours()}h" else "+${added.toHours()}h ${added.toMinutesPart()}m"

    class ViewHolder(val binding: ListItemExtendOptionBinding) : RecyclerView.ViewHolder(binding.root)
}
