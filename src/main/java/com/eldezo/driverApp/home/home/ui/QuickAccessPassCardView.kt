/*
 * A card that shows one quick-access parking pass and turns its two button taps into booking
 * events. Setting state re-renders the text area and then the buttons: upcoming passes use the
 * upcoming layout with a minutes-until-start line, while active passes and sessions use the active
 * layout with a countdown or count-up timer. Each button's look, label and listener depend on the
 * state, and taps are forwarded through eventListener. While an upcoming pass is shown and the
 * view is attached, a runnable reposts itself every second on the view's handler to refresh the
 * minutes. Attaching starts that loop, and detaching or leaving the upcoming state stops it.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.lorvivik.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import unnamed.CustomTypefaceSpan
import unnamed.QuickAccessPassCardBinding
import unnamed.QuickAccessPassEvent
import unnamed.QuickAccessPassUiState
import unnamed.loadTypeface
import unnamed.toEpochMillis

class QuickAccessPassCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this card as the parent, so the layout's views become the card's children.
     */
    private val binding = QuickAccessPassCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Content is rendered before buttons. The default None, and any state without a branch below,
     * changes nothing, so the card keeps whatever it showed before.
     */
    var state: QuickAccessPassUiState = QuickAccessPassUiState.None
        set(value) {
            field = value
            updateContent(value)
            updateButtons(value)
        }

    /**
     * Read at tap time by the listener classes, so it can be set before or after state; while it
     * is null, taps do nothing.
     */
    var eventListener: ((QuickAccessPassEvent) -> Unit)? = null

    private fun updateButtons(state: QuickAccessPassUiState) {
        Unit.let {
            // Every handled branch sets both buttons, showing or hiding secondButton explicitly,
            // because buttons keep the visibility, text and listener left by the previous state.
            when (state) {
                is QuickAccessPassUiState.UpcomingPass -> {
                    setupDirectionsButton(
                        binding.firstButton,
                        DirectionsClickListener(state, this)
                    )
                    setupOpenButton(binding.secondButton, OpenPassClickListener(state, this))
                }
                is QuickAccessPassUiState.ActivePass -> {
                    // Open pass takes secondButton when extend needs firstButton; otherwise it
                    // takes firstButton and secondButton is hidden.
                    setupOpenButton(
                        if (state.isExtendable) binding.secondButton else binding.firstButton,
                        OpenPassFallbackClickListener(state, this)
                    )
                    when {
                        state.isExtendable -> {
                            setupExtendButton(
                                binding.firstButton,
                                ExtendClickListener(state, this)
                            )
                        }
                        else -> binding.secondButton.isVisible = false
                    }
                }
                is QuickAccessPassUiState.ActiveSession -> {
                    // The first button uses the extend icon and label but sends ReceiptDetails;
                    // the second sends ToReservationDetails.
                    setupExtendButton(
                        binding.firstButton,
                        ViewDetailsClickListener(state, this)
                    )
                    setupDetailsButton(
                        binding.secondButton,
                        SecondaryDetailsClickListener(state, this)
                    )
                }
                is QuickAccessPassUiState.OpenEndedSession -> {
                    setupDetailsButton(
                        binding.firstButton,
                        DetailsClickListener(state, this)
                    )
                    binding.secondButton.isVisible = false
                }
                else -> Unit
            }
        }

    }

    /**
     * Active passes and active sessions both count down to endTime, while open-ended sessions
     * count up from startTime.
     */
    private fun updateContent(state: QuickAccessPassUiState) {
        when (state) {
            is QuickAccessPassUiState.UpcomingPass -> showEvent(state.title, state.subtitle)
            is QuickAccessPassUiState.ActivePass -> showTimeRemaining(state.title, state.endTime)
            is QuickAccessPassUiState.ActiveSession -> showTimeRemaining(state.title, state.endTime)
            is QuickAccessPassUiState.OpenEndedSession -> showParkedSince(state.title, state.startTime)
            else -> Unit
        }
    }

    /**
     * Also used to start the minutes loop: onAttachedToWindow posts it only on attach, so a pass
     * set while already attached needs this post. handler is null while detached.
     */
    private fun showEvent(title: String, subtitle: String) {
        binding.activeLayout.root.isVisible = false
        binding.upcomingLayout.root.isVisible = true
        if (isAttachedToWindow) {
            handler?.post(updateCountdownRunnable)
        }
        with(binding.upcomingLayout) {
            titleText.text = title
            subtitleText.text = subtitle
        }
    }

    // Refreshes the minutes until an upcoming parking starts, once per second.
    private val updateCountdownRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reads the current state on every tick, so switching to any other state ends the loop
            // here by removing pending callbacks.
            when (val state = state) {
                is QuickAccessPassUiState.UpcomingPass -> {
                    // Negative or zero once the start time has passed.
                    val millisUntilStartTime =
                        state.startTime.toEpochMillis() - System.currentTimeMillis()
                    // At or past the start time the line shows 0 minutes.
                    val displayMinutes = when {
                        millisUntilStartTime > 0 -> {
                            // Whole minutes left, plus one. For example, 30 s left shows
                            // 1, and 62 min left shows 63.
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilStartTime).plus(1)
                                .toInt()
                        }
                        else -> 0
                    }
                    // displayMinutes both picks the plural form and fills the number in.
                    val boldedMinutes = context.resources.getQuantityString(
                        R.plurals.abbr_numberOfMinutes,
                        displayMinutes,
                        displayMinutes
                    )
                    val boldFont =
                        loadTypeface(context, R.font.montserrat_black, Typeface.DEFAULT_BOLD)
                    // Builds the "starts in" message, a space, then the minutes wrapped in a
                    // custom typeface span.
                    binding.upcomingLayout.startsInText.text = SpannableStringBuilder()
                        .append(context.getString(R.string.msg_yourParkingStartsIn)).append(" ")
                        .inSpans(CustomTypefaceSpan(boldFont)) {
                            append(boldedMinutes)
                        }
                    // Reschedules only while the start is still ahead. For example, with 400 ms
                    // left this tick shows 1 and posts again; the next tick sees a negative gap,
                    // shows 0 and stops.
                    if (millisUntilStartTime > 0) {
                        handler?.postDelayed(this, 1000)
                    }
                }
                else -> handler?.removeCallbacks(this)
            }


        }
    }

    /**
     * Starts the loop for whatever state is current; the runnable removes itself if that state is
     * not an upcoming pass.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler?.post(updateCountdownRunnable)
    }

    /**
     * Prevents further ticks from updating text while the card is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacks(updateCountdownRunnable)
    }

    /**
     * Passes the end as epoch milliseconds together with an empty completion lambda.
     */
    private fun showTimeRemaining(title: String, time: ZonedDateTime) {
        binding.upcomingLayout.root.isVisible = false
        binding.activeLayout.root.isVisible = true
        with(binding.activeLayout) {
            titleText.text = title
            labelText.text = context.getString(R.string.title_timeRemaining)
            timer.startCountdown(time.toEpochMillis()) { }
        }
    }

    /**
     * Same active layout as the countdown, with a different label and the timer counting up from
     * the start.
     */
    private fun showParkedSince(title: String, time: ZonedDateTime) {
        binding.upcomingLayout.root.isVisible = false
        binding.activeLayout.root.isVisible = true
        with(binding.activeLayout) {
            titleText.text = title
            labelText.text = context.getString(R.string.title_youveBeenParkedFor)
            timer.startCountUp(time.toEpochMillis())
        }
    }

    /**
     * Each setup helper makes the button visible and overwrites its icon, text and click listener,
     * so reusing a button for another role leaves nothing behind from its last role.
     */
    private fun setupDirectionsButton(
        button: MaterialButton,
        clickListener: (View) -> Unit,
    ) {
        button.isVisible = true
        button.icon = ContextCompat.getDrawable(button.context, R.drawable.ic_directions_18dp)
        button.text = button.context.getString(R.string.action_directions)
        button.setOnClickListener {
            clickListener(it)
        }
    }

    private fun setupExtendButton(button: MaterialButton, clickListener: (View) -> Unit) {
        button.isVisible = true
        button.icon = ContextCompat.getDrawable(button.context, R.drawable.ic_quick_access_extend)
        button.text = button.context.getString(R.string.action_extend)
        button.setOnClickListener {
            clickListener(it)
        }
    }

    private fun setupOpenButton(button: MaterialButton, clickListener: (View) -> Unit) {
        button.isVisible = true
        button.icon = ContextCompat.getDrawable(button.context, R.drawable.ic_circular_open)
        button.text = button.context.getString(R.string.action_openPass)
        button.setOnClickListener {
            clickListener(it)
        }
    }

    /**
     * Uses the same icon as the open-pass button and differs only in its label.
     */
    private fun setupDetailsButton(button: MaterialButton, clickListener: (View) -> Unit) {
        button.isVisible = true
        button.icon = ContextCompat.getDrawable(button.context, R.drawable.ic_circular_open)
        button.text = button.context.getString(R.string.action_viewDetails)
        button.setOnClickListener {
            clickListener(it)
        }
    }

    //region button listeners
    private class DirectionsClickListener(
        private val uiState: QuickAccessPassUiState.UpcomingPass,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        /**
         * Every listener keeps the state it was built with, so a tap sends that state's booking
         * even if state has changed since, while the target is taken from eventListener at tap
         * time.
         */
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.NavigateTo(uiState.booking))
        }
    }

    private class OpenPassClickListener(
        private val uiState: QuickAccessPassUiState.UpcomingPass,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.OpenPass(uiState.booking))
        }
    }

    private class ExtendClickListener(
        private val uiState: QuickAccessPassUiState.ActivePass,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.ShowExtension(uiState.booking))
        }
    }

    private class OpenPassFallbackClickListener(
        private val uiState: QuickAccessPassUiState.ActivePass,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.OpenPass(uiState.booking))
        }
    }

    private class ViewDetailsClickListener(
        private val uiState: QuickAccessPassUiState.ActiveSession,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.ReceiptDetails(uiState.booking))
        }
    }

    private class SecondaryDetailsClickListener(
        private val uiState: QuickAccessPassUiState.ActiveSession,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.ToReservationDetails(uiState.booking))
        }
    }

    private class DetailsClickListener(
        private val uiState: QuickAccessPassUiState.OpenEndedSession,
        private val view: QuickAccessPassCardView,
    ) : (View) -> Unit {
        override fun invoke(v: View) {
            view.eventListener?.invoke(QuickAccessPassEvent.ToReservationDetails(uiState.booking))
        }
    }
    //end region
}
