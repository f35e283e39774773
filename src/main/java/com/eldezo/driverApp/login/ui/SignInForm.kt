/*
 * Provides a sign-in form as a compound view that inflates its own layout as children of this
 * LinearLayout. Callers can set field errors, toggle a loading state and attach listeners. The
 * listener setters return the form so calls can be chained. The sign-in callback receives the
 * email and password text as read at the moment of the debounced click.
 */
package com.eldezo.driverApp.login.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import unnamed.SignInFormBinding
import unnamed.disable
import unnamed.enable
import unnamed.setClickListener
import unnamed.setOnDebouncedClickListener

class SignInForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so the layout content becomes children of this form
     * during construction, before the init block runs.
     */
    private val binding: SignInFormBinding =
        SignInFormBinding.inflate(LayoutInflater.from(context), this, true)

    var emailError: CharSequence?
        get() = binding.emailLayout.error
        set(value) {
            binding.emailLayout.error = value
        }

    var passwordError: CharSequence?
        get() = binding.passwordLayout.error
        set(value) {
            binding.passwordLayout.error = value
        }

    /**
     * Setting true disables both text inputs and puts the sign-in button into its loading state;
     * setting false restores them. The stored value is what the getter returns.
     */
    var loading = false
        set(value) {
            field = value
            if (value) {
                disable(binding.emailEditText)
                disable(binding.passwordEditText)
                binding.signInButton.startLoading()
            } else {
                enable(binding.emailEditText)
                enable(binding.passwordEditText)
                binding.signInButton.stopLoading()
            }
        }

    fun clearErrors() {
        // Nulling the error text removes the message from each of the two layouts.
        binding.emailLayout.error = null
        binding.passwordLayout.error = null
    }

    init {
        // Runs after binding is initialised because it is declared later, so the email field takes
        // focus when the form is built.
        binding.emailEditText.requestFocus()
    }

    fun setEmailClickListener(listener: View.() -> Unit): SignInForm {
        setClickListener(binding.emailEditText, listener)
        return this
    }

    fun setForgotPasswordClickListener(listener: View.() -> Unit): SignInForm {
        binding.forgotPasswordButton.setOnDebouncedClickListener(onClick = listener)
        return this
    }

    fun setPasswordClickListener(listener: View.() -> Unit): SignInForm {
        setClickListener(binding.passwordEditText, listener)
        return this
    }

    fun setSignInListener(listener: (String, String) -> Unit): SignInForm {
        binding.signInButton.setOnDebouncedClickListener {
            // Text is read on each click rather than when the listener is set, so the callback
            // gets the current input; empty fields arrive as empty strings.
            val email = binding.emailEditText.text.toString()
            val password = binding.passwordEditText.text.toString()
            listener.invoke(email, password)
        }
        return this
    }
}
