/*
 * Lays out the sign-up inputs as a compound view driven by focus and click listeners. The password
 * and phone inputs react to focus while their layout's error mode is off: on focus gain they show
 * helper text and call an optional listener, and on focus loss they clear the helper text.
 * clearErrors switches error mode off on every layout, so the helpers work again once errors are
 * cleared. Field values are read only when the debounced sign-up button is pressed, then handed to
 * one six-argument callback.
 */
package com.eldezo.driverApp.login.ui

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.transition.TransitionManager
import com.lorvivik.login.R
import unnamed.FadeTransition
import unnamed.SignUpFormBinding
import unnamed.disable
import unnamed.enable
import unnamed.setClickListener
import unnamed.setOnDebouncedClickListener

/**
 * The [com.eldezo.driverApp.login.ui.SignUpForm] is a View that wraps up the sign up inputs
 * (first name, last name, email, password and phone), the marketing opt in checkbox,
 * the privacy links button and the sign up button.
 *
 *  It collects the user credentials and rounds them up into a single callback
 *  Offers:
 *  - Error management
 *  - support for loading mode.
 */
class SignUpForm @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout before the init block runs, so init can already install listeners
     * on the inputs.
     */
    private val binding: SignUpFormBinding =
        SignUpFormBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each of the five error properties maps directly to the error text of one input layout.
     */
    var emailError: CharSequence?
        get() = binding.emailLayout.error
        set(value) {
            binding.emailLayout.error = value
        }

    var firstNameError: CharSequence?
        get() = binding.firstNameLayout.error
        set(value) {
            binding.firstNameLayout.error = value
        }

    var lastNameError: CharSequence?
        get() = binding.lastNameLayout.error
        set(value) {
            binding.lastNameLayout.error = value
        }

    var passwordError: CharSequence?
        get() = binding.passwordLayout.error
        set(value) {
            binding.passwordLayout.error = value
        }

    var phoneError: CharSequence?
        get() = binding.phoneLayout.error
        set(value) {
            binding.phoneLayout.error = value
        }

    /**
     * Only the email and password inputs are disabled while loading. The name and phone inputs and
     * the checkbox stay editable, and the sign-up button shows its loading state.
     */
    var loading = false
        set(value) {
            field = value
            if (value) {
                disable(binding.emailEditText)
                disable(binding.passwordEditText)
                binding.signUpButton.startLoading()
            } else {
                enable(binding.emailEditText)
                enable(binding.passwordEditText)
                binding.signUpButton.stopLoading()
            }
        }

    fun clearErrors() {
        // Error mode is switched off rather than the text nulled. This also unblocks the focus
        // handlers below, which return early while isErrorEnabled is true.
        binding.firstNameLayout.isErrorEnabled = false
        binding.lastNameLayout.isErrorEnabled = false
        binding.emailLayout.isErrorEnabled = false
        binding.passwordLayout.isErrorEnabled = false
        binding.phoneLayout.isErrorEnabled = false
        // Fades out the error lines inside the container.
        TransitionManager.beginDelayedTransition(binding.container, FadeTransition())
    }

    init {
        // Installs the focus handlers with no listener so the helper texts work even if a caller
        // never sets one. Later calls to these setters replace them, since a view holds a single
        // focus listener.
        setPasswordClickListener(null)
        setPhoneClickListener(null)
        // Formats the number as the user types; setSubmitListener strips that formatting again.
        binding.phoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.emailEditText.requestFocus()
    }

    fun hideMarketingOptionalCheckBox() {
        binding.marketingCheckBox.visibility = GONE
    }

    fun hidePhoneInput() {
        binding.phoneLayout.visibility = GONE
    }

    fun setEmailClickListener(listener: View.() -> Unit) {
        setClickListener(binding.emailEditText, listener)
    }

    fun setFistNameClickListener(listener: View.() -> Unit) {
        setClickListener(binding.firstNameEditText, listener)
    }

    fun setLastNameClickListener(listener: View.() -> Unit) {
        setClickListener(binding.lastNameEditText, listener)
    }

    /**
     * The listener fires on focus gain, not on click, and only while the password layout is not in
     * error mode.
     */
    fun setPasswordClickListener(listener: (View.() -> Unit)?) {
        binding.passwordEditText.setOnFocusChangeListener { view, hasFocus ->
            onPasswordFocusChanged(listener, view, hasFocus)
        }
    }

    fun setPhoneClickListener(listener: (View.() -> Unit)?) {
        binding.phoneEditText.setOnFocusChangeListener { view, hasFocus ->
            onPhoneFocusChanged(listener, view, hasFocus)
        }
        TransitionManager.beginDelayedTransition(binding.container, FadeTransition())
    }

    fun setPrivacyAndTermsClickListener(listener: View.() -> Unit) {
        binding.privacyButton.setOnClickListener { view ->
            invokeClick(listener, view)
        }
    }

    /**
     * All values are read at click time. For example, a phone field showing (555) 123-4567 is sent
     * as 5551234567.
     */
    fun setSubmitListener(listener: (String, String, String, String, String, Boolean) -> Unit) {
        binding.signUpButton.setOnDebouncedClickListener {
            val firstName = binding.firstNameEditText.text.toString()
            val lastName = binding.lastNameEditText.text.toString()
            val email = binding.emailEditText.text.toString()
            val password = binding.passwordEditText.text.toString()
            // keep only letters and digits, dropping the phone number formatting
            val phone = binding.phoneEditText.text.toString()
                .replace("[^A-Za-z0-9]".toRegex(), "")

            // a hidden checkbox counts as opted in
            val isMarketingOptIn = when (binding.marketingCheckBox.visibility == GONE) {
                true -> true
                else -> binding.marketingCheckBox.isChecked
            }

            listener.invoke(firstName, lastName, email, password, phone, isMarketingOptIn)
        }
    }

    private fun invokeClick(listener: View.() -> Unit, view: View) {
        // Runs the listener with the clicked view as its receiver.
        listener.invoke(view)
    }

    private fun onPasswordFocusChanged(
        listener: (View.() -> Unit)?,
        view: View,
        hasFocus: Boolean
    ) {
        // While an error is showing, focus changes leave the layout untouched and the listener is
        // not called.
        if (binding.passwordLayout.isErrorEnabled) {
            return
        }

        if (hasFocus) {
            binding.passwordLayout.helperText = context.getString(R.string.helper_password)
            // The listener runs only on focus gain; with a null listener only the helper text is
            // shown.
            listener?.invoke(view)
        } else {
            binding.passwordLayout.helperText = null
        }

        // Animates the helper text appearing or disappearing.
        TransitionManager.beginDelayedTransition(binding.container, FadeTransition())
    }

    private fun onPhoneFocusChanged(listener: (View.() -> Unit)?, view: View, hasFocus: Boolean) {
        // Same early return as for the password input: an error on the phone layout suppresses
        // both the helper text and the listener.
        if (binding.phoneLayout.isErrorEnabled) {
            return
        }

        if (hasFocus) {
            // Unlike the password handler, no transition is started, so the helper text changes
            // without animation.
            binding.phoneLayout.helperText = context.getString(R.string.helper_phoneInput)
            listener?.invoke(view)
        } else {
            binding.phoneLayout.helperText = null
        }

    }

    fun showMarketingOptionalCheckBox() {
        // Once the checkbox is visible, submit reads its checked state instead of counting the
        // user as opted in.
        binding.marketingCheckBox.visibility = VISIBLE
    }

    fun showPhoneInput() {
        // Only visibility changes; submit sends the phone value either way, as an empty string if
        // nothing was typed.
        binding.phoneLayout.visibility = VISIBLE
    }
}
