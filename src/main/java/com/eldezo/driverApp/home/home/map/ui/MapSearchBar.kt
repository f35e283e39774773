/*
 * Provides a card-style search bar whose title, date and time texts are read and written straight
 * through the inflated view binding. It has three highlight states. Setting `state` to a new value
 * moves an underline view beneath the start-time button or the end-time button, or hides it, with
 * an animated constraint change. Clicks on the card and on the two time buttons are routed through
 * private handlers to optional lambdas. Callers set those lambdas with chainable setters that
 * return this bar.
 */
package com.eldezo.driverApp.home.home.map.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.lorvivik.R
import unnamed.MapSearchBarBinding

class MapSearchBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : com.google.android.material.card.MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Accepted values for `state`. Any other value keeps the current constraints but still runs
     * the transition.
     */
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_START_TIME_SELECTED = 1
        const val STATE_END_TIME_SELECTED = 2
    }

    /**
     * Assigning the current value is a no-op. The underline is not laid out here until the state
     * first differs from 0, so the starting look comes from the inflated layout.
     */
    var state: Int = STATE_NORMAL
        set(value) {
            if (field != value) {
                field = value
                updateStateLayout()
            }
        }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this card as soon
     * as the property is initialised.
     */
    private val binding = MapSearchBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each listener may be null, and a click then does nothing; the handlers in init look these up
     * at click time, so a listener can be replaced later.
     */
    private var cardClickListener: ((View) -> Unit)? = null
    private var startClickListener: ((View) -> Unit)? = null
    private var endClickListener: ((View) -> Unit)? = null

    /**
     * Wires fixed internal handlers once, so the public setters only swap the lambdas rather than
     * re-registering view listeners.
     */
    init {
        setOnClickListener(this::handleCardClick)
        binding.startTimeButton.setOnClickListener(this::handleStartClick)
        binding.endTimeButton.setOnClickListener(this::handleEndClick)
    }

    private fun handleCardClick(v: View) {
        cardClickListener?.invoke(v)
    }

    private fun handleStartClick(v: View) {
        startClickListener?.invoke(v)
    }

    private fun handleEndClick(v: View) {
        endClickListener?.invoke(v)
    }

    /**
     * Clones the current constraints of the inner ConstraintLayout, edits only the underline's
     * constraints for the new state and applies the result. The ChangeBounds targets only the
     * underline, so only its movement is animated.
     */
    private fun updateStateLayout() {
        val transition = ChangeBounds().apply { addTarget(R.id.selectedItemUnderline) }
        val constraints = ConstraintSet().apply { clone(binding.constraintLayout) }
        when (state) {
            STATE_NORMAL -> {
                constraints.setVisibility(R.id.selectedItemUnderline, View.GONE)
            }
            STATE_START_TIME_SELECTED -> {
                constraints.apply {
                    setVisibility(R.id.selectedItemUnderline, View.VISIBLE)
                    // Binding both the START and END edges to the same button makes the underline
                    // span exactly that button's width; state 1 uses startTimeButton, state 2 uses
                    // endTimeButton.
                    connect(
                            R.id.selectedItemUnderline, ConstraintSet.START, R.id.startTimeButton,
                            ConstraintSet.START
                    )
                    connect(
                            R.id.selectedItemUnderline, ConstraintSet.END, R.id.startTimeButton,
                            ConstraintSet.END
                    )
                }
            }
            STATE_END_TIME_SELECTED -> {
                constraints.apply {
                    setVisibility(R.id.selectedItemUnderline, View.VISIBLE)
                    connect(
                            R.id.selectedItemUnderline, ConstraintSet.START, R.id.endTimeButton,
                            ConstraintSet.START
                    )
                    connect(
                            R.id.selectedItemUnderline, ConstraintSet.END, R.id.endTimeButton,
                            ConstraintSet.END
                    )
                }
            }
        }

        // The delayed transition must begin before applyTo so it can capture the old bounds;
        // reversing these two lines would apply the change without animation.
        TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)
        constraints.applyTo(binding.constraintLayout)
    }

    // region Properties
    var title: CharSequence
        set(value) {
            // No backing field: the TextView holds the value, so the getter returns whatever the
            // view currently shows.
            binding.titleTextView.text = value
        }
        get() {
            return binding.titleTextView.text
        }

    var startDate: CharSequence
        set(value) {
            binding.startDateTextView.text = value
        }
        get() {
            return binding.startDateTextView.text
        }

    var endDate: CharSequence
        set(value) {
            binding.endDateTextView.text = value
        }
        get() {
            return binding.endDateTextView.text
        }

    var startTime: CharSequence
        set(value) {
            binding.startTimeTextView.text = value
        }
        get() {
            return binding.startTimeTextView.text
        }

    var endTime: CharSequence
        set(value) {
            binding.endTimeTextView.text = value
        }
        get() {
            return binding.endTimeTextView.text
        }
    // endregion

    // region Helper Functions
    fun showDetailViews() {
        // Shows or hides both time buttons and the divider together; the underline's visibility is
        // managed separately by `state`.
        binding.startTimeButton.visibility = View.VISIBLE
        binding.endTimeButton.visibility = View.VISIBLE
        binding.dividerView.visibility = View.VISIBLE
    }

    fun hideDetailViews() {
        binding.startTimeButton.visibility = View.GONE
        binding.endTimeButton.visibility = View.GONE
        binding.dividerView.visibility = View.GONE
    }

    fun showProgress() {
        // Only toggles the visibility of progressView and does not block clicks.
        binding.progressView.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressView.visibility = View.GONE
    }
    // endregion

    // region Fluent Click Listeners
    fun setOnCardClickListener(ck: ((View) -> Unit)?): MapSearchBar {
        // Returns this bar so calls can be chained; passing null clears the listener.
        cardClickListener = ck
        return this@MapSearchBar
    }

    fun setOnStartClickListener(ck: ((View) -> Unit)?): MapSearchBar {
        startClickListener = ck
        return this@MapSearchBar
    }

    fun setOnEndClickListener(ck: ((View) -> Unit)?): MapSearchBar {
        endClickListener = ck
        return this@MapSearchBar
    }
    // endregion
}
