/*
 * Shows a payment row in one of three modes: an add-payment or sign-in prompt with a tinted
 * add-card icon, or a chosen payment method with its description, subtitle and icon. applyMode
 * stores the mode and model, rebuilds the row through one of two state methods and, when the
 * ripple option is on, starts or stops the inherited ripple. setClickable and
 * showPaymentMethodState apply the same rule for the edit label, so either order leaves it
 * consistent.
 */
package com.eldezo.driverApp.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IntDef
import androidx.core.widget.ImageViewCompat
import com.lorvivik.R
import unnamed.CardDisplayUtils
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodViewBinding
import unnamed.getLinkColor
import unnamed.getSelectableItemBackground
import unnamed.getTextPrimaryColor

class PaymentMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RippleLayout(context, attrs, defStyleAttr) {

    @Mode
    private var mode = 0
    private val binding = PaymentMethodViewBinding.inflate(LayoutInflater.from(context), this)
    private var paymentMethod: PaymentMethodModel? = null
    private var showEditText = true
    private var rippleEnabled = false

    @JvmOverloads
    fun applyMode(@Mode mode: Int, paymentMethod: PaymentMethodModel? = null) {
        this.mode = mode
        this.paymentMethod = paymentMethod
        // Both prompt modes share showAddPaymentState, which picks the title from the mode.
        if (PaymentMethodView.MODE_WITH_PAYMENT_METHOD == mode) {
            showPaymentMethodState()
        } else {
            showAddPaymentState()
        }
        // With the ripple option off the ripple is left alone; with it on, MODE_SIGN_IN_REQUIRED
        // stops it just like MODE_WITH_PAYMENT_METHOD.
        if (rippleEnabled) {
            if (PaymentMethodView.MODE_ADD_PAYMENT == mode) {
                startRipple()
            } else {
                stopRipple()
            }
        }
    }

    private fun showAddPaymentState() {
        binding.paymentMethodTitleTextView.setAllCaps(true)
        binding.paymentMethodTitleTextView.setText(
            if (mode == PaymentMethodView.MODE_ADD_PAYMENT)
                R.string.action_addPaymentMethod else R.string.action_signInOrUpToPay)
        binding.paymentMethodImageView.setImageResource(R.drawable.ic_add_credit_card)
        ImageViewCompat.setImageTintList(
            binding.paymentMethodImageView,
            ColorStateList.valueOf(context.getTextPrimaryColor()))
        binding.paymentMethodDescriptionTextView.setVisibility(View.GONE)
        binding.editTextView.setVisibility(View.GONE)
    }

    private fun showPaymentMethodState() {
        binding.paymentMethodTitleTextView.setAllCaps(false)
        val currentPaymentMethod = paymentMethod
        // A null model in MODE_WITH_PAYMENT_METHOD falls back to a generic credit-card title with
        // the tinted add-card icon and no subtitle.
        if (currentPaymentMethod != null) {
            binding.paymentMethodTitleTextView.setText(with(CardDisplayUtils) { currentPaymentMethod.getPaymentDescription(context) })
            val subtitle = with(CardDisplayUtils) { currentPaymentMethod.getPaymentSubtitle(context) }
            binding.paymentMethodDescriptionTextView.setText(subtitle)
            // The subtitle row collapses when the text is blank, for example empty or only spaces.
            binding.paymentMethodDescriptionTextView.setVisibility(if (subtitle.isNotBlank()) View.VISIBLE else View.GONE)
            binding.paymentMethodImageView.setImageResource(with(CardDisplayUtils) { currentPaymentMethod.getPaymentIconRes() })
            // Clearing the tint lets the payment icon show its own colors, undoing the tint the
            // prompt states apply.
            ImageViewCompat.setImageTintList(
                binding.paymentMethodImageView,
                null)
        } else {
            binding.paymentMethodTitleTextView.setText(R.string.title_creditCard)
            binding.paymentMethodDescriptionTextView.setVisibility(View.GONE)
            binding.paymentMethodImageView.setImageResource(R.drawable.ic_add_credit_card)
            ImageViewCompat.setImageTintList(
                binding.paymentMethodImageView,
                ColorStateList.valueOf(context.getTextPrimaryColor()))
        }
        // This branch already implies MODE_WITH_PAYMENT_METHOD, so checking isClickable and
        // showEditText gives the same result setClickable computes.
        binding.editTextView.setVisibility(if (isClickable && showEditText) View.VISIBLE else View.GONE)
    }

    /**
     * Clickable rows get the link text color, a selectable background and, only in
     * MODE_WITH_PAYMENT_METHOD with showEditText on, the edit label; non-clickable rows drop both
     * the background and the label.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        val textColor: Int
        val showEditButton: Boolean
        if (clickable) {
            textColor = context.getLinkColor()
            background = context.getSelectableItemBackground()
            showEditButton = showEditText && PaymentMethodView.MODE_WITH_PAYMENT_METHOD == mode
        } else {
            textColor = context.getTextPrimaryColor()
            background = null
            showEditButton = false
        }
        binding.paymentMethodTitleTextView.setTextColor(textColor)
        binding.editTextView.setVisibility(if (showEditButton) View.VISIBLE else View.GONE)
    }

    @IntDef(
        MODE_ADD_PAYMENT,
        MODE_SIGN_IN_REQUIRED,
        MODE_WITH_PAYMENT_METHOD
    )
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    companion object {
        const val MODE_ADD_PAYMENT = 0
        const val MODE_SIGN_IN_REQUIRED = 1
        const val MODE_WITH_PAYMENT_METHOD = 2
    }

    /**
     * Runs after the property initializers above, so binding exists when applyMode is called;
     * without attributes the row stays blank until a caller invokes applyMode. rippleEnabled is
     * read before applyMode so the ripple can start at once.
     */
    init {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.PaymentMethodView,
                defStyleAttr,
                0)
            showEditText = typedArray.getBoolean(1, showEditText)
            rippleEnabled =
                typedArray.getBoolean(0, rippleEnabled)
            @Mode val mode = typedArray.getInt(2, 0)
            typedArray.recycle()
            applyMode(mode)
        }
    }
}
