/*
 * A card view that inflates its own layout into itself and shows an event's date, time and title.
 * Each property reads and writes the text of one bound TextView directly, so no state is kept
 * apart from the views. Construction also sets the card background to the context's secondary
 * color.
 */
package com.eldezo.driverApp.home.home.map.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import unnamed.EventBarBinding
import unnamed.getSecondaryColor

class EventBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout to this card, so the binding's views are children
     * of this view.
     */
    private val binding = EventBarBinding.inflate(LayoutInflater.from(context), this, true)

    var date: CharSequence
        get() = binding.dateTextView.text
        set(value) {
            binding.dateTextView.text = value
        }

    var time: CharSequence
        get() = binding.timeTextView.text
        set(value) {
            binding.timeTextView.text = value
        }

    var title: CharSequence
        get() = binding.eventTextView.text
        set(value) {
            binding.eventTextView.text = value
        }

    init {
        setCardBackgroundColor(context.getSecondaryColor())
    }
}
