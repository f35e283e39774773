/*
 * Shows a pricing total plus a button that expands or collapses an itemised list. The expanded
 * state is held only in whether the RecyclerView has the adapter attached, so the click handler,
 * isDetailsShown and the show and hide methods all read or flip that one reference. setListItems
 * feeds the adapter and rechecks whether the button is visible, and optional callbacks run just
 * before each expand or collapse.
 */
package com.eldezo.driverApp.frictionfree.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.lorvivik.frictionfree.R
import com.google.android.material.button.MaterialButton
import unnamed.FadeTransition
import unnamed.PricingListItemModel
import unnamed.PricingSummaryAdapter
import unnamed.PricingSummaryBinding
import unnamed.getSecondaryColor

class PricingSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PricingSummaryBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = PricingSummaryAdapter()
    private var viewDetailsClickListener: (() -> Unit)? = null
    private var hideDetailsClickListener: (() -> Unit)? = null
    /**
     * Declared above init so that this initializer does not reset the value init reads from the
     * attributes. When true, the details button shows only while the adapter holds more than one
     * item.
     */
    private var showDetailsButtonForSingleItem = false

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PricingSummaryView, defStyleAttr, 0)
            val totalTitle = typedArray.getString(R.styleable.PricingSummaryView_totalTitle) ?: context.getString(2131886711)
            // Styleable index 1 toggles the description line and defaults to visible; index 0 sets
            // the flag above and defaults to false.
            val showTotalDescription = typedArray.getBoolean(1, true)
            showDetailsButtonForSingleItem = typedArray.getBoolean(0, false)
            typedArray.recycle()

            binding.totalTitleTextView.text = totalTitle
            binding.totalDescriptionTextView.visibility = if (showTotalDescription) View.VISIBLE else View.GONE
        }

        binding.viewDetailsButton.setOnClickListener { v -> onDetailsButtonClick() }
        // This runs before any setListItems call, so with the flag set the button stays hidden
        // unless the adapter already holds two or more items.
        binding.viewDetailsButton.visibility = if (!showDetailsButtonForSingleItem || adapter.itemCount > 1) View.VISIBLE else View.GONE
    }

    private fun onDetailsButtonClick() {
        // An attached adapter means the list is expanded, so the click collapses it, and the
        // matching callback fires before the view changes.
        if (binding.recyclerView.adapter != null) {
            hideDetailsClickListener?.invoke()
            hideDetails()
        } else {
            viewDetailsClickListener?.invoke()
            showDetails()
        }
    }

    private fun showDetails() {
        binding.recyclerView.adapter = adapter
        binding.viewDetailsButton.setText(R.string.action_hideDetails)
        binding.viewDetailsButton.setIconTint(ColorStateList.valueOf(context.getSecondaryColor()))
        binding.viewDetailsButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        binding.viewDetailsButton.setIconResource(R.drawable.ic_round_expand_less)
        // Animates the parent so that siblings moved by the list take part in the transition; a
        // null parent makes this cast throw.
        TransitionManager.beginDelayedTransition(this.parent as ViewGroup, FadeTransition())
    }

    private fun hideDetails() {
        binding.recyclerView.adapter = null
        binding.viewDetailsButton.setText(2131886202)
        binding.viewDetailsButton.icon = null
        TransitionManager.beginDelayedTransition(this.parent as ViewGroup, FadeTransition())
    }

    fun setListItems(data: List<PricingListItemModel>) {
        adapter.setItems(data)
        // Example: with the flag set, one item hides the button and three items show it; with the
        // flag clear, both show it.
        binding.viewDetailsButton.visibility = if (!showDetailsButtonForSingleItem || adapter.itemCount > 1) View.VISIBLE else View.GONE
    }

    fun setVisibleItemsListener(listener: ((Int, PricingListItemModel) -> Unit)?) {
        adapter.setItemClickListener(listener)
    }

    fun refreshItems() {
        adapter.dispatchVisibleItems()
    }

    fun setTotal(price: String) {
        binding.totalTextView.text = price
    }

    fun setTotalDescription(description: String) {
        binding.totalDescriptionTextView.text = description
    }

    fun setViewDetailsButtonClickListener(listener: () -> Unit) {
        this.viewDetailsClickListener = listener
    }

    fun setHideDetailsButtonClickListener(listener: () -> Unit) {
        this.hideDetailsClickListener = listener
    }

    fun isDetailsShown(): Boolean {
        return binding.recyclerView.adapter != null
    }

    fun isDetailsButtonVisible() = binding.viewDetailsButton.isVisible
}
