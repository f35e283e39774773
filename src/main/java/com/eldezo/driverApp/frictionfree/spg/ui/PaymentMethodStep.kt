/*
 * Renders one step of a stepped flow that shows the chosen payment method card and a promo code
 * entry, and switches child views on and off according to the step state it inherits.
 * onStateChanged picks a layout for each state, with COMPLETED handing off to
 * applyCompletedLayout, and updateErrorState adds an error stroke and message on top. The private
 * flags promoApplied, promoCodeAvailable, promoCodeEnabled and loggedIn keep their values between
 * calls, so later state changes and the canEdit setter rebuild visibility from the same facts.
 * Host code registers callbacks through the chainable setOn… methods, and clicks do nothing while
 * canClick is false.
 */
package com.eldezo.driverApp.frictionfree.spg.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import com.lorvivik.R
import unnamed.PaymentMethodStepBinding
import unnamed.StepView
import unnamed.getErrorColor
import unnamed.getSecondaryColor
import unnamed.getTextSecondaryColor
import unnamed.hideKeyboard
import unnamed.makeVisible
import unnamed.setOnDebouncedClickListener
import unnamed.showKeyboard

internal class PaymentMethodStep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StepView(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the bound views become children of this step as soon as
     * it is constructed.
     */
    private val binding = PaymentMethodStepBinding.inflate(LayoutInflater.from(context), this, true)

    private var editListener: (() -> Unit)? = null
    private var enterPromoListener: (() -> Unit)? = null
    private var promoCodeListener: ((String) -> Unit)? = null
    
    /**
     * Set only by showAppliedPromoCode and never cleared here; while it is true, the canEdit
     * setter leaves the divider as it is.
     */
    private var promoApplied = false
    /**
     * Can be turned off from XML by the init block; when false, the enter-promo button stays
     * hidden in every completed layout.
     */
    private var promoCodeAvailable = true
    private var promoCodeEnabled = true
    private var loggedIn = true

    /**
     * The setter re-lays out the views only in COMPLETED; in any other state it just stores the
     * flag for the next onStateChanged. For example, canEdit = false while COMPLETED makes the
     * card unclickable and hides the edit text, the enter-promo button and the promo input.
     */
    var canEdit = true
        set(value) {
            field = value
            if (state == StepState.COMPLETED) {
                binding.paymentMethodCard.isClickable = value
                // The divider is hidden when no promo has been applied or promos are unavailable;
                // otherwise it keeps its current visibility.
                if (!promoApplied || !promoCodeAvailable) {
                    binding.divider.visibility = GONE
                }
                binding.promoCodeErrorView.visibility = GONE
                binding.applyButton.visibility = GONE
                binding.promoCodeEditText.visibility = GONE
                binding.enterPromoCodeButton.visibility =
                    if (value && promoCodeAvailable && promoCodeEnabled) VISIBLE else GONE
                binding.editTextView.visibility = if (value) VISIBLE else GONE
            }
        }

    /**
     * Also moves keyboard focus: the promo field's keyboard opens only when both canClick and
     * canEdit are true, and any other assignment closes it.
     */
    var canClick = true
        set(value) {
            field = value
            if (value && canEdit) {
                binding.promoCodeEditText.showKeyboard()
            } else {
                binding.promoCodeEditText.hideKeyboard()
            }
        }

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.PaymentMethodStep, defStyleAttr, 0)
            // Reads the first attribute of the PaymentMethodStep styleable and falls back to the
            // field's initial true when the attribute is absent.
            promoCodeAvailable = a.getBoolean(0, promoCodeAvailable)
            a.recycle()
        }

        binding.paymentMethodCard.setOnClickListener {
            if (canClick) {
                editListener?.invoke()
            }
        }

        binding.enterPromoCodeButton.setOnClickListener {
            if (canClick) {
                enterPromoListener?.invoke()
            }
        }

        // The apply button uses a debounced listener so that rapid taps are not all forwarded. It
        // passes the field text exactly as typed, untrimmed and possibly empty.
        binding.applyButton.setOnDebouncedClickListener {
            if (canClick) {
                promoCodeListener?.invoke(binding.promoCodeEditText.text.toString())
            }
        }
    }

    /**
     * Resets the card contents and the promo input only; the title, sign-in notice, contentView,
     * promo code labels and promo error view are left for the callers to set.
     */
    private fun hideAllViews() {
        binding.editTextView.visibility = GONE
        binding.paymentMethodImageView.visibility = GONE
        binding.paymentMethodLabelTextView.visibility = GONE
        binding.paymentMethodDescriptionTextView.visibility = GONE
        binding.errorTextView.visibility = GONE
        binding.divider.visibility = GONE
        binding.enterPromoCodeButton.visibility = GONE
        binding.promoCodeEditText.visibility = GONE
        binding.applyButton.visibility = GONE
    }

    private fun applyCompletedLayout() {
        if (canEdit) {
            binding.editTextView.visibility = VISIBLE
            binding.divider.visibility = VISIBLE
            binding.enterPromoCodeButton.visibility = if (promoCodeAvailable && promoCodeEnabled) VISIBLE else GONE
        } else {
            binding.editTextView.visibility = GONE
            binding.divider.visibility = GONE
            binding.enterPromoCodeButton.visibility = GONE
        }

        binding.paymentMethodImageView.visibility = VISIBLE
        binding.paymentMethodLabelTextView.visibility = VISIBLE
        // The description appears only when it has non-blank text, so setStepDetails with null or
        // whitespace keeps it hidden.
        binding.paymentMethodDescriptionTextView.visibility =
            if (binding.paymentMethodDescriptionTextView.text.toString().isNotBlank()) VISIBLE else GONE
        
        binding.promoCodeEditText.visibility = GONE
        binding.applyButton.visibility = GONE
    }

    /**
     * On error the edit text is shown even when canEdit is false, and the divider is hidden. The
     * stroke is 2dp converted to pixels and truncated, e.g. 4 px at density 2.0 and 5 px at 2.625;
     * clearing the error sets the width back to 0 without changing the color.
     */
    override fun updateErrorState() {
        super.updateErrorState()
        if (hasError) {
            binding.editTextView.visibility = VISIBLE
            binding.errorTextView.visibility = VISIBLE
            
            val strokeWidthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics
            ).toInt()
            binding.paymentMethodCard.strokeWidth = strokeWidthPx
            binding.paymentMethodCard.strokeColor = context.getErrorColor()
            
            binding.divider.visibility = GONE
        } else {
            binding.errorTextView.visibility = GONE
            binding.paymentMethodCard.strokeWidth = 0
        }
    }

    override fun onStateChanged(state: StepState) {
        super.onStateChanged(state)
        // StepState values other than these three leave every view as it was.
        when (state) {
            StepState.UNSELECTED -> {
                hideAllViews()
                val textColor = context.getTextSecondaryColor()
                binding.titleTextView.setTextColor(textColor)
                binding.titleTextView.visibility = VISIBLE
                binding.youMustSignInTextView.visibility = GONE
                binding.contentView.visibility = GONE
                binding.paymentMethodCard.isClickable = false
            }
            StepState.SELECTED -> {
                hideAllViews()
                binding.titleTextView.setTextColor(context.getSecondaryColor())
                binding.titleTextView.visibility = VISIBLE
                // Reads the flag stored by setLoggedIn, which re-runs this branch when the flag
                // changes while SELECTED.
                binding.youMustSignInTextView.visibility = if (!loggedIn) VISIBLE else GONE
                binding.contentView.visibility = VISIBLE
                binding.paymentMethodCard.isClickable = true
            }
            StepState.COMPLETED -> {
                binding.titleTextView.visibility = GONE
                binding.youMustSignInTextView.visibility = GONE
                binding.contentView.makeVisible()
                applyCompletedLayout()
                binding.paymentMethodCard.isClickable = canEdit
                // These two lines run after applyCompletedLayout, so both views end up visible
                // exactly when canEdit is true.
                binding.editTextView.visibility = if (canEdit) VISIBLE else GONE
                binding.divider.visibility = if (canEdit) VISIBLE else GONE
            }
            else -> {}
        }
    }

    /**
     * Stops the apply button's loading state and opens the keyboard on the promo field; field
     * visibility is left unchanged.
     */
    fun showPromoCodeInput() {
        binding.applyButton.stopLoading()
        binding.promoCodeEditText.showKeyboard()
    }

    /**
     * Each setOn… method replaces any earlier listener and returns this so calls can be chained.
     */
    fun setOnEditListener(listener: () -> Unit): PaymentMethodStep {
        this.editListener = listener
        return this
    }

    fun setOnPromoCodeListener(listener: (String) -> Unit): PaymentMethodStep {
        this.promoCodeListener = listener
        return this
    }

    fun setOnEnterPromoListener(listener: () -> Unit): PaymentMethodStep {
        this.enterPromoListener = listener
        return this
    }

    /**
     * Records enabled so that later completed layouts show the enter-promo button only if it is
     * true, and hides the input controls in favour of the promo code text.
     */
    fun showAppliedPromoCode(promoCode: String, enabled: Boolean) {
        promoApplied = true
        promoCodeEnabled = enabled
        binding.promoCodeErrorView.visibility = GONE
        binding.applyButton.visibility = GONE
        binding.promoCodeEditText.visibility = GONE
        binding.enterPromoCodeButton.visibility = GONE
        binding.promoCode.text = promoCode
        binding.promoCode.visibility = VISIBLE
        binding.promoCodeColon.visibility = VISIBLE
    }

    fun showPromoCodeRow() {
        binding.promoCodeErrorView.visibility = VISIBLE
    }

    /**
     * Puts the apply button into its loading state while closing the keyboard and hiding the promo
     * error view.
     */
    fun hidePromoCodeInput() {
        binding.applyButton.startLoading()
        binding.promoCodeErrorView.visibility = GONE
        binding.promoCodeEditText.hideKeyboard()
    }

    fun setStepDetails(iconRes: Int, label: String, description: String?) {
        binding.paymentMethodImageView.setImageResource(iconRes)
        binding.paymentMethodLabelTextView.text = label
        binding.paymentMethodDescriptionTextView.text = description
        // Outside COMPLETED only the text is stored; applyCompletedLayout decides visibility from
        // that text later.
        if (state == StepState.COMPLETED) {
            binding.paymentMethodDescriptionTextView.visibility = if (description.isNullOrBlank()) GONE else VISIBLE
        }
    }

    /**
     * Only a step that is SELECTED re-lays out at once; in other states the flag waits until the
     * next SELECTED layout.
     */
    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
        if (state == StepState.SELECTED) {
            onStateChanged(state)
        }
    }
}
