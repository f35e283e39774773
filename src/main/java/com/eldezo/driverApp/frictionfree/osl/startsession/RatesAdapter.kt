/*
 * Feeds a RecyclerView of rate rows and reports taps and row appearances through four RxJava
 * PublishSubjects that the fragment subscribes to. updateRates swaps both the whole list and the
 * mode. In selecting mode, an extra row follows the rates at index items.size, and both the click
 * listener and the attach hook use that index to tell it apart. Subjects emit only to current
 * subscribers, so events sent before a subscription are lost.
 */
package com.eldezo.driverApp.frictionfree.osl.startsession

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.frictionfree.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import unnamed.ListItem
import unnamed.RateItem
import unnamed.RateItemBinding
import unnamed.formatMonthDay
import unnamed.formatTime

/**
 * An on-street or lot location's rates (OslStartSessionFragment): while choosing, every rate the
 * server quoted and a last row to choose a custom end; once chosen, that rate alone, checked.
 */
class RatesAdapter @Inject constructor() : RecyclerView.Adapter<RatesAdapter.ViewHolder>() {
    class ViewHolder(val binding: RateItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<RateItem>()
    /**
     * Starts true, so the custom row shows before the first updateRates call.
     */
    private var isSelecting = true
    private val clicks = PublishSubject.create<ListItem<RateItem>>()
    private val visible = PublishSubject.create<ListItem<RateItem>>()
    private val customClicks = PublishSubject.create<Int>()
    private val customVisible = PublishSubject.create<Int>()

    fun itemClicks(): Observable<ListItem<RateItem>> = clicks
    fun itemVisible(): Observable<ListItem<RateItem>> = visible
    fun customRateItemClicks(): Observable<Int> = customClicks
    fun customRateItemVisible(): Observable<Int> = customVisible

    fun updateRates(isSelecting: Boolean, rates: List<RateItem>) {
        this.isSelecting = isSelecting
        items.clear()
        items.addAll(rates)
        notifyDataSetChanged()
    }

    /** Reports the rows shown again, for a new page view. */
    fun sendAnalytics() {
        items.forEachIndexed { position, item -> visible.onNext(ListItem(position, item)) }
        // The custom row reports its position, which equals the rate count.
        if (isSelecting) customVisible.onNext(items.size)
    }

    private fun isCustomRow(position: Int) = position == items.size

    /**
     * Three rates while selecting give four rows, and the last one, at position 3, is the custom
     * row; once a rate is chosen, only the rates are shown.
     */
    override fun getItemCount() = items.size + if (isSelecting) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(RateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (isCustomRow(position)) {
            holder.binding.name.text = context.getString(R.string.action_chooseEndTime)
            holder.binding.times.text = ""
            holder.binding.price.text = ""
            holder.binding.checkbox.visibility = View.INVISIBLE
        } else {
            val option = items[position].option
            holder.binding.name.text = context.getString(R.string.label_untilTime, option.endDateTime.formatTime())
            holder.binding.times.text = option.endDateTime.formatMonthDay()
            holder.binding.price.text = option.price.formatWithSign()
            holder.binding.checkbox.visibility = View.VISIBLE
            // Boxes are checked only once a rate has been chosen; while choosing, every box is
            // unchecked.
            holder.binding.checkbox.isChecked = !isSelecting
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so a moved row
            // reports where it is now; NO_POSITION means the row is being removed, and the tap is
            // dropped.
            val at = holder.bindingAdapterPosition
            when {
                at == RecyclerView.NO_POSITION -> Unit
                isCustomRow(at) -> customClicks.onNext(at)
                else -> clicks.onNext(ListItem(at, items[at]))
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Fires each time a row is attached, so a row scrolled away and back is reported again.
        val at = holder.bindingAdapterPosition
        when {
            at == RecyclerView.NO_POSITION -> Unit
            isCustomRow(at) -> customVisible.onNext(at)
            else -> visible.onNext(ListItem(at, items[at]))
        }
    }
}
