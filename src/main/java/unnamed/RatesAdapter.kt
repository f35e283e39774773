/*
 * Shows each quote as a row with its first purchase option's name, start and end time, and signed
 * base price, and ticks the checkbox of the option whose id matches the selected id. update swaps
 * in a new list and selection, then redraws. Rows report taps and attachment as position-and-quote
 * pairs through PublishSubjects, which replay nothing to late subscribers. SelectedRatesAdapter
 * reuses all of it through setData.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * A location's rates for the searched times (LocationDetailsFragment), the chosen one checked.
 * Taps and rows coming into view are reported with the rate's quote and pricing.
 */
open class RatesAdapter @Inject constructor() : RecyclerView.Adapter<RatesAdapter.ViewHolder>() {
    class ViewHolder(val binding: RateItemBinding) : RecyclerView.ViewHolder(binding.root)

    protected val items = mutableListOf<QuoteAndPricingModel>()
    protected var selectedId = ""
    private val clicks = PublishSubject.create<ListItemModel<QuoteAndPricingModel>>()
    private val visible = PublishSubject.create<ListItemModel<QuoteAndPricingModel>>()

    val itemClick: Observable<ListItemModel<QuoteAndPricingModel>> get() = clicks
    val itemVisible: Observable<ListItemModel<QuoteAndPricingModel>> get() = visible

    /**
     * Selection and rows change together before the notify, so no bind sees a new id with old
     * rows.
     */
    fun update(purchaseOptionId: String, rates: List<QuoteAndPricingModel>) {
        selectedId = purchaseOptionId
        items.clear()
        items.addAll(rates)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(RateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // first() throws if a quote has no purchase options, so each quote passed to update needs
        // at least one.
        val rate = items[position].quote.purchaseOptions.first()
        holder.binding.name.text = rate.name
        holder.binding.times.text = "${rate.startTime.formatTime()} - ${rate.endTime.formatTime()}"
        holder.binding.price.text = rate.basePrice.formatWithSign()
        // Set on every bind, so a recycled row never keeps another rate's tick.
        holder.binding.checkbox.isChecked = rate.id == selectedId
        holder.itemView.setOnClickListener {
            // Read at tap time, not bind time; it is NO_POSITION while a data change is pending,
            // and then the tap is dropped.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) clicks.onNext(ListItemModel(at, items[at]))
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val at = holder.bindingAdapterPosition
        // Fires on each attach, so a row scrolled out and back is reported again.
        if (at != RecyclerView.NO_POSITION) visible.onNext(ListItemModel(at, items[at]))
    }
}

/** The checkout's chosen rate, one row; a tap on it goes back to the location's rates. */
class SelectedRatesAdapter @Inject constructor() : RatesAdapter() {
    fun setData(selectedId: String, data: List<QuoteAndPricingModel>) = update(selectedId, data)
}
