/*
 * A card showing a title, a date and a time, with an underline marking whether the date or the
 * time is selected. state holds NONE, DATE or TIME. Changing it refreshes the ripples and animates
 * the underline to the chosen text view, or hides it, using a ConstraintSet cloned from the
 * current layout and a ChangeBounds transition. While state is NONE, each container ripples if its
 * flag is on, and any selection stops both; the title and text color come from XML attributes.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.lorvivik.R
import com.google.android.material.card.MaterialCardView
import unnamed.SelectDateAndTimeBinding
import unnamed.getSecondaryColor

class SelectDateAndTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * This is declared before every property and init block that reads it, because they run in the
     * order written.
     */
    private val binding: SelectDateAndTimeBinding =
        SelectDateAndTimeBinding.inflate(LayoutInflater.from(context), this, true)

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
        get() = binding.titleTextView.text
        set(value) {
            binding.titleTextView.text = value
        }
    /**
     * This flag takes effect only while state is STATE_NONE; once something is selected,
     * updateRipples stops both ripples whatever the flag says.
     */
    var isDateRippleEnabled: Boolean = false
        set(value) {
            field = value
            updateRipples()
        }
    var timeRippleEnabled: Boolean = false
        set(value) {
            field = value
            updateRipples()
        }

    private fun updateState() {
        updateRipples()

        // Despite its name, this is a transition targeted at the underline view only, so only the
        // underline's bounds are animated.
        val endConstraintSet = ChangeBounds()
        endConstraintSet.addTarget(R.id.selectedItemUnderline)

        val startConstraintSet = ConstraintSet()
        startConstraintSet.clone(binding.contentLayout)

        // Move the underline below the selected item, or hide it when nothing is selected
        when (state) {
            STATE_NONE -> {
                startConstraintSet.setVisibility(R.id.selectedItemUnderline, GONE)
            }
            STATE_DATE -> {
                binding.dateContainer.stopRipple()
                binding.timeContainer.stopRipple()
                startConstraintSet.setVisibility(R.id.selectedItemUnderline, VISIBLE)
                startConstraintSet.connect(
                    R.id.selectedItemUnderline,
                    ConstraintSet.START,
                    R.id.dateTextView,
                    ConstraintSet.START
                )
                startConstraintSet.connect(
                    R.id.selectedItemUnderline,
                    ConstraintSet.END,
                    R.id.dateTextView,
                    ConstraintSet.END
                )
            }
            STATE_TIME -> {
                binding.dateContainer.stopRipple()
                binding.timeContainer.stopRipple()
                startConstraintSet.setVisibility(R.id.selectedItemUnderline, VISIBLE)
                startConstraintSet.connect(
                    R.id.selectedItemUnderline,
                    ConstraintSet.START,
                    R.id.timeTextView,
                    ConstraintSet.START
                )
                startConstraintSet.connect(
                    R.id.selectedItemUnderline,
                    ConstraintSet.END,
                    R.id.timeTextView,
                    ConstraintSet.END
                )
            }
        }

        // The transition must begin before applyTo, so that the layout change applyTo makes is
        // animated instead of jumping.
        TransitionManager.beginDelayedTransition(binding.contentLayout, endConstraintSet)
        startConstraintSet.applyTo(binding.contentLayout)
    }

    fun setDateClickListener(ck: ((View) -> Unit)?): SelectDateAndTimeView {
        // Passing null removes the listener, and returning the view lets calls be chained.
        binding.dateContainer.setOnClickListener(ck?.let { Listener(it) })
        return this
    }

    fun setTimeClickListener(ck: ((View) -> Unit)?): SelectDateAndTimeView {
        binding.timeContainer.setOnClickListener(ck?.let { Listener(it) })
        return this
    }

    private class Listener(private val listener: (View) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            listener(v)
        }
    }

    private fun updateRipples() {
        if (state == STATE_NONE) {
            if (isDateRippleEnabled) {
                binding.dateContainer.startRipple()
            } else {
                binding.dateContainer.stopRipple()
            }
            if (timeRippleEnabled) {
                binding.timeContainer.startRipple()
            } else {
                binding.timeContainer.stopRipple()
            }
        } else {
            binding.dateContainer.stopRipple()
            binding.timeContainer.stopRipple()
        }
    }

    /**
     * Assigning the value it already holds does nothing. Moving from STATE_DATE to STATE_TIME
     * slides the underline under the time, and going back to STATE_NONE hides it. The initial
     * value does not call updateState, so the layout's own underline visibility holds until the
     * first change.
     */
    var state: Int = STATE_NONE
        set(state) {
            if (field != state) {
                field = state
                updateState()
            }
        }

    companion object {
        const val STATE_NONE: Int = 0
        const val STATE_DATE: Int = 1
        const val STATE_TIME: Int = 2
    }

    init {
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML. Index 1 gives the
            // title, which defaults to empty, and index 0 gives the color of the date and time
            // text, which defaults to the secondary color.
            val a = context.obtainStyledAttributes(attrs, R.styleable.SelectDateAndTimeView, defStyleAttr, 0)
            val title = a.getString(1) ?: ""
            val dateAndTimeColor: Int = a.getColor(0, context.getSecondaryColor())
            binding.dateTextView.setTextColor(dateAndTimeColor)
            binding.timeTextView.setTextColor(dateAndTimeColor)
            a.recycle()
            binding.titleTextView.text = title
        }
    }
}
