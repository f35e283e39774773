package com.eldezo.driverApp.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import unnamed.GooglePayButtonBinding

/**
 * A button for initiating the Google Pay method of payment.
 *
 * Shows a progress indicator in place of the button content while processing.
 */
class GooglePayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Only the internal listener is attached to the inner pay button; the caller's listener is
     * kept here and invoked from onInternalClick after the lock and state checks pass.
     */
    private var userClickListener: OnClickListener? = null
    private val binding = GooglePayButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val internalClickListener = OnClickListener { onInternalClick(this, it) }
    private var clickLocked = false

    /**
     * Only the internal listener reaches binding.payButton. Any other listener, including null,
     * replaces userClickListener, so the lock and state checks always stay in front of it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == internalClickListener) {
            binding.payButton.setOnClickListener(listener)
        } else {
            userClickListener = listener
        }
    }

    /**
     * Starts at STATE_ENABLED without running the setter. Repeated values are ignored.
     * STATE_PROCESSING leaves clickLocked alone, but clicks are still dropped because
     * onInternalClick requires STATE_ENABLED.
     */
    var state = 0
        set(value) {
            if (value != field) {
                field = value
                if (STATE_ENABLED == value || STATE_DISABLED == value) {
                    binding.progressIndicator.setVisibility(View.GONE)
                    binding.payButtonContent.setVisibility(View.VISIBLE)
                    // Entering STATE_ENABLED also clears a running cooldown early.
                    clickLocked = STATE_DISABLED == value
                } else if (STATE_PROCESSING == value) {
                    binding.progressIndicator.setVisibility(View.VISIBLE)
                    binding.payButtonContent.setVisibility(View.GONE)
                }
            }
        }

    init {
        setOnClickListener(internalClickListener)
    }

    /**
     * After an accepted click, further taps are ignored for 1000 ms.
     */
    private fun startClickCooldown() {
        clickLocked = true
        postDelayed({ resetClickLock(this) }, 1000)
    }

    /**
     * If the state became STATE_DISABLED during the cooldown, the lock is left in place.
     */
    private fun resetClickLock(button: GooglePayButton) {
        if (STATE_DISABLED != state) {
            clickLocked = false
        }
    }

    private fun onInternalClick(button: GooglePayButton, view: View) {
        if (!button.clickLocked && STATE_ENABLED == button.state) {
            button.startClickCooldown()
            button.userClickListener?.onClick(view)
        }
    }

    companion object {

        /**
         * State signifying this button is enabled, and the user can click it to start the payment
         * flow with Google Pay.
         */
        const val STATE_ENABLED = 0

        /**
         * State signifying this button is currently processing. Clicks are disabled while the button
         * is in this state.
         */
        const val STATE_PROCESSING = 1

        /**
         * State signifying this button is disabled and should not be used to start the payment
         * flow with Google Pay.
         */
        const val STATE_DISABLED = 2
    }
}
