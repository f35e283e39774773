/*
 * Shows a sign-in header card whose colours, message and buttons follow one of two sign-in states,
 * plus a flag saying whether Google sign-in is offered. setState stores both values and calls
 * updateState, which picks applyDefaultState or applyGuestState to restyle the card from theme
 * colours and set each button's visibility. The Google progress methods swap the Google button for
 * a spinner separately from the state, and the three listener setters pass clicks from the
 * inflated buttons to caller lambdas.
 */
package com.eldezo.driverApp.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lorvivik.R
import com.google.android.material.card.MaterialCardView
import unnamed.HeaderSignInSignUpBinding
import unnamed.getPrimaryColor
import unnamed.getOnPrimaryColor
import unnamed.getSurfaceColor
import unnamed.getTextPrimaryColor

class HeaderSignInSignUp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private var state: SignInState = SignInState.DEFAULT
    private var googleSignInEnabled = false
    /**
     * Declared above the init block because Kotlin runs initializers in textual order, so binding
     * must exist before init calls updateState; otherwise the first restyle would touch an
     * uninitialised property.
     */
    private val binding: HeaderSignInSignUpBinding = HeaderSignInSignUpBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        useCompatPadding = true
        elevation = 8.0f
        radius = 0.0f
        updateState()
    }

    enum class SignInState {
        DEFAULT,
        GUEST_MODE
    }

    private fun applyDefaultState() {
        context.run {
            val surfaceColor = getSurfaceColor()
            val primaryTextColor = getTextPrimaryColor()

            setCardBackgroundColor(surfaceColor)
            binding.titleTextView.setTextColor(primaryTextColor)
            binding.messageTextView.setTextColor(primaryTextColor)
        }

        // In the default state sign-up and sign-in stay visible, and the Google button and the
        // "or" divider show or hide together.
        binding.messageTextView.setText(R.string.msg_yourNotSignedIn)
        binding.headerSignUpButton.visibility = View.VISIBLE
        binding.headerSignInButton.visibility = View.VISIBLE
        binding.googleSignInButton.visibility = if (googleSignInEnabled) View.VISIBLE else View.GONE
        binding.orTextView.visibility = if (googleSignInEnabled) View.VISIBLE else View.GONE
    }

    private fun applyGuestState() {
        context.run {
            val primaryColor = getPrimaryColor()
            val onPrimaryColor = getOnPrimaryColor()

            setCardBackgroundColor(primaryColor)
            binding.titleTextView.setTextColor(onPrimaryColor)
            binding.messageTextView.setTextColor(onPrimaryColor)
        }

        binding.messageTextView.setText(R.string.msg_yourNotSignedInGuest)
        // In guest mode Google sign-in replaces the two regular buttons: with googleSignInEnabled
        // true only the Google button shows, with it false only sign-up and sign-in show, and the
        // divider is hidden in both cases.
        binding.headerSignUpButton.visibility = if (googleSignInEnabled) View.GONE else View.VISIBLE
        binding.headerSignInButton.visibility = if (googleSignInEnabled) View.GONE else View.VISIBLE
        binding.googleSignInButton.visibility = if (googleSignInEnabled) View.VISIBLE else View.GONE
        binding.orTextView.visibility = View.GONE
    }

    private fun updateState() {
        if (SignInState.DEFAULT == state) {
            applyDefaultState()
        } else {
            applyGuestState()
        }
    }

    fun showGoogleSignInProgress() {
        binding.googleSignInProgressBar.visibility = View.VISIBLE
        binding.googleSignInButton.isClickable = false
        // INVISIBLE rather than GONE keeps the button's space, so the spinner appears without the
        // layout shifting.
        binding.googleSignInButton.visibility = View.INVISIBLE
    }

    fun hideGoogleSignInProgress() {
        binding.googleSignInProgressBar.visibility = View.GONE
        binding.googleSignInButton.isClickable = true
        binding.googleSignInButton.visibility = View.VISIBLE
    }

    fun setState(state: SignInState, googleEnabled: Boolean) {
        // Returns early when nothing changed, so calling setState(GUEST_MODE, true) twice restyles
        // the card only once.
        if (this.state == state && (this.googleSignInEnabled == googleEnabled))
            return

        this.state = state
        this.googleSignInEnabled = googleEnabled

        updateState()
    }

    fun setGoogleSignInClickListener(listener: (View) -> Unit) {
        // Each call replaces any listener set earlier on this button.
        binding.googleSignInButton.setOnClickListener {
            listener.invoke(it)
        }
    }

    fun setSignInClickListener(listener: (View) -> Unit) {
        binding.headerSignInButton.setOnClickListener {
            listener.invoke(it)
        }
    }

    fun setSignUpClickListener(listener: (View) -> Unit) {
        binding.headerSignUpButton.setOnClickListener {
            listener.invoke(it)
        }
    }
}
