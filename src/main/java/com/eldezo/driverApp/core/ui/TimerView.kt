/*
 * Shows a days, hours, minutes and seconds timer that either counts down to an end time or counts
 * up from a start time, both in epoch milliseconds compared with System.currentTimeMillis. Each
 * start method cancels the pending tick, stores one of the two times and posts the ticker if the
 * view is attached; attaching posts it too and detaching removes it. The ticker splits the
 * milliseconds from computeRemainingMillis into four fields, whose TimerSegment delegates write
 * two-digit text. It reposts itself every second until the value reaches 0 and then calls the
 * finish listener.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import unnamed.FadeTransition
import unnamed.TimerViewBinding

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TimerViewBinding =
        TimerViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * At most one of these two is non-null; startTime selects counting up and takes precedence in
     * computeRemainingMillis.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var onFinishListener: (() -> Unit)? = null
    /**
     * Only the days segment has a group, so only it hides views when its value is 0.
     */
    private val daysSegment = TimerSegment(
        binding.daysTextView,
        binding.daysGroup
    )
    private val hoursSegment = TimerSegment(binding.hoursTextView)
    private val minutesSegment = TimerSegment(binding.minutesTextView)
    private val secondsSegment = TimerSegment(binding.secondsTextView)
    /**
     * Assigning these properties goes through the TimerSegment delegates, which update the text
     * views.
     */
    private var days: Int by daysSegment
    private var hours: Int by hoursSegment
    private var minutes: Int by minutesSegment
    private var seconds: Int by secondsSegment
    private val ticker = object : Runnable {
        override fun run() {
            val milliseconds = computeRemainingMillis()
            days = TimeUnit.MILLISECONDS.toDays(milliseconds).toInt()
            // Each unit is taken modulo the next larger one; for example, 90,061,000 ms gives 1
            // day, 1 hour, 1 minute and 1 second.
            hours = TimeUnit.MILLISECONDS.toHours(milliseconds).rem(24).toInt()
            minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds).rem(60).toInt()
            seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds).rem(60).toInt()
            if (milliseconds > 0) {
                // handler is null while the view is detached, so no repost happens then;
                // onAttachedToWindow restarts the tick.
                handler?.postDelayed(this, 1000)
            } else {
                onFinishListener?.invoke()
            }
        }
    }

    init {
        val rect = Rect()
        // Sizes every field to the width of two M characters in the seconds font, so changing
        // digits do not shift the layout.
        binding.secondsTextView.paint.getTextBounds("MM", 0, 2, rect)
        binding.daysTextView.minWidth = rect.width()
        binding.hoursTextView.minWidth = rect.width()
        binding.minutesTextView.minWidth = rect.width()
        binding.secondsTextView.minWidth = rect.width()
    }

    private fun computeRemainingMillis(): Long {
        return when {
            // Counting up returns the elapsed time with a floor of 1, so the ticker never takes
            // its finish branch; counting down floors at 0.
            startTime != null -> max(1L, System.currentTimeMillis() - startTime!!)
            endTime != null -> max(0L, endTime!! - System.currentTimeMillis())
            else -> 0
        }
    }

    fun startCountdown(endTime: Long, onFinishListener: () -> Unit) {
        handler?.removeCallbacks(ticker)
        this.startTime = null
        this.endTime = endTime
        this.onFinishListener = onFinishListener
        // Sets the days group once for the initial remaining time; after that the days segment
        // adjusts it when its value changes.
        binding.daysGroup.visibility =
            if (TimeUnit.MILLISECONDS.toDays(computeRemainingMillis()).toInt() > 0) VISIBLE else GONE
        // When the view is not attached, the first tick is left to onAttachedToWindow.
        if (isAttachedToWindow) {
            handler?.post(ticker)
        }
    }

    fun startCountUp(startTime: Long) {
        handler?.removeCallbacks(ticker)
        this.startTime = startTime
        this.endTime = null
        this.onFinishListener = null
        binding.daysGroup.visibility =
            if (TimeUnit.MILLISECONDS.toDays(computeRemainingMillis()).toInt() > 0) VISIBLE else GONE
        if (isAttachedToWindow) {
            handler?.post(ticker)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler?.post(ticker)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacks(ticker)
    }

    /**
     * Property delegate that starts at -1, a value no computed field takes, so the first
     * assignment always counts as a change and writes the text.
     */
    private class TimerSegment(private val textView: TextView, private val group: Group? = null) :
        ObservableProperty<Int>(-1) {

        private val hasGroup = group != null

        private fun updateGroupVisibility(oldValue: Int, newValue: Int) {
            // True when the text view's visibility already matches the new value
            val isDisplayed = newValue == 0 && textView.visibility == GONE ||
                    newValue > 0 && textView.visibility == VISIBLE
            // Only a segment with a group toggles it, showing it for values above 0 and hiding it
            // for 0.
            if (hasGroup && !isDisplayed) {
                group?.visibility = if (newValue == 0) GONE else VISIBLE
                val parent = textView.parent as ViewGroup
                // The fade is skipped for the first value, when oldValue is -1, and while the
                // parent is detached.
                if (oldValue != -1 && parent.isAttachedToWindow) {
                    TransitionManager.beginDelayedTransition(parent, FadeTransition())
                }
            }
        }

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            updateText(property, oldValue, newValue)
        }

        protected open fun updateText(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (newValue != oldValue) {
                updateGroupVisibility(oldValue, newValue)
                // Pads the value to two digits; for example, 5 becomes 05.
                textView.text = String.format("%02d", newValue)
            }
        }
    }
}
