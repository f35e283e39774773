/*
 * A ConstraintLayout that lists add-on options and, once one is picked, collapses to a header
 * showing that option's name and signed price. Picks from the adapter go through onItemClicked,
 * which stores the option and flips the expanded flag. Header taps flip it only when an option is
 * set and the view is expandable. applyExpandedState is where the expanded and expandable flags
 * become visible, switching the list, drag handle and headers, and can animate through the parent
 * ConstraintLayout.
 */
package com.eldezo.driverApp.core.ui.purchaseoption

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.lorvivik.R
import io.reactivex.Observable
import unnamed.AddOnAdapter
import unnamed.AddOnModel
import unnamed.AddOnSelectorBinding
import unnamed.FadeTransition
import unnamed.ItemEvent
import unnamed.TransitionInterpolator
import unnamed.getSecondaryColor
import unnamed.getTextPrimaryColor

class AddOnSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views straight into this layout.
     */
    private val binding = AddOnSelectorBinding.inflate(LayoutInflater.from(context), this)

    private val adapter = AddOnAdapter()
    private val itemClickStream: Observable<ItemEvent<AddOnModel>>
    private val itemVisibleStream: Observable<ItemEvent<AddOnModel>>

    private var selectedOption: AddOnModel? = null
    private var parentLayout: ConstraintLayout? = null

    /**
     * Starts expanded, so the option list shows until something is chosen.
     */
    private var expanded: Boolean = true
    private var expandable: Boolean = true

    /**
     * Falls back to the direct parent when it is a ConstraintLayout and none was assigned; with
     * neither, animations are skipped but the constraint changes still apply.
     */
    var parentConstraintLayout: ConstraintLayout?
        get() = parentLayout ?: parent as? ConstraintLayout
        set(value) {
            parentLayout = value
        }

    val itemClick
        get() = itemClickStream

    val itemVisible
        get() = itemVisibleStream

    init {
        attrs?.let {
            val styleAttrs = context.obtainStyledAttributes(
                attrs, R.styleable.AddOnSelectorView, defStyleAttr, 0
            )
            // A missing title attribute becomes an empty string rather than null.
            val expandedTitle = styleAttrs.getString(0).orEmpty()
            styleAttrs.recycle()
            setExpandedTitle(expandedTitle)
        }

        binding.purchaseOptionRecyclerView.adapter = adapter
        binding.selectPurchaseOptionTitle.setOnClickListener(::onHeaderClicked)

        // No animation here, so the view does not fade in on creation.
        applyExpandedState(animate = false)

        // The selection side effect sits in doOnNext, so it runs only while itemClick is
        // subscribed, and once for each subscriber per emission.
        itemClickStream = adapter.itemSelections
            .doOnNext(::onItemClicked)
        itemVisibleStream = adapter.itemClicks
    }

    private fun onItemClicked(
        itemClick: ItemEvent<AddOnModel>
    ) {
        setSelectedOption(itemClick.data)
        // From the expanded list, a pick collapses the view to the header and price set just
        // above.
        toggle()
    }

    private fun setExpandedTitle(title: String) {
        binding.expandedHeader.text = title
    }

    private fun toggle() {
        expanded = !expanded
        applyExpandedState(true)
    }

    private fun onHeaderClicked(
        ignored: View
    ) {
        // With no option chosen the collapsed header would be empty, so taps are ignored; a
        // non-expandable view also stays as it is.
        if (selectedOption != null && expandable) {
            toggle()
        }
    }

    private fun applyExpandedState(animate: Boolean) {
        // The set is cloned from the current layout so only the list's visibility differs when it
        // is applied.
        val aoc = ConstraintSet()
        aoc.clone(this)

        if (expanded) {
            aoc.setVisibility(R.id.purchaseOptionRecyclerView, View.VISIBLE)
            binding.dragHandleContainer.visibility = View.VISIBLE
            binding.expandedHeader.visibility = View.VISIBLE
            binding.collapsedHeader.visibility = View.GONE
            binding.collapsedPrice.visibility = View.GONE
        } else {
            aoc.setVisibility(R.id.purchaseOptionRecyclerView, View.GONE)
            binding.dragHandleContainer.visibility = View.GONE
            binding.expandedHeader.visibility = View.GONE
            binding.collapsedHeader.visibility = View.VISIBLE
            binding.collapsedPrice.visibility = View.VISIBLE
        }

        if (animate) {
            val transition = FadeTransition().apply {
                setInterpolator(TransitionInterpolator())
                setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                // Collapsed header and price are left out of the fade, so they appear and vanish
                // at once.
                excludeTarget(binding.collapsedPrice, true)
                excludeTarget(binding.collapsedHeader, true)
            }

            parentConstraintLayout?.also {
                // Must start before applyTo so the transition captures the constraint change.
                TransitionManager.beginDelayedTransition(it, transition)
            }
        }

        aoc.applyTo(this)
    }

    fun setOptions(options: List<AddOnModel>) {
        adapter.setItems(options)
    }

    fun updateVisibleItems() {
        // update the list with which view rows of the options list are currently visible
        val layout = binding.purchaseOptionRecyclerView.layoutManager
        // Throws ClassCastException if the list uses another layout manager or none; with no rows
        // visible both positions are RecyclerView.NO_POSITION (-1).
        val lm = layout as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        adapter.emitItemRange(first, last)
    }

    fun setExpandable(expandable: Boolean) {
        this.expandable = expandable

        val color = if (expandable) {
            context.getSecondaryColor()
        } else {
            // Turning expandability off forces the collapsed state, animated, even when it is
            // already collapsed.
            expanded = false
            applyExpandedState(true)
            context.getTextPrimaryColor()
        }

        binding.collapsedHeader.setTextColor(color)
    }

    @SuppressLint("SetTextI18n")
    fun setSelectedOption(value: AddOnModel?) {
        this.selectedOption = value

        // Clearing the choice reopens the list so another option can be picked.
        if (value == null) {
            adapter.clearSelection()

            if (!expanded) {
                expanded = true
                applyExpandedState(true)
            }
        } else {
            binding.collapsedHeader.text = value.name
            binding.collapsedPrice.text = value.price.formatWithSign()

            // Selecting from outside does not change the expanded state; only a pick made in the
            // list does.
            adapter.setSelectedId(value.id)
        }
    }

    fun isExpandable(): Boolean {
        return expandable
    }
}
