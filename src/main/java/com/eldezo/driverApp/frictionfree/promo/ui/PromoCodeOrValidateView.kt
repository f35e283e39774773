/*
 * Custom row layout that shows either a prompt to enter a promo code or the entered code, with the
 * theme's selectable background as its ripple.
 */
package com.eldezo.driverApp.frictionfree.promo.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.PromoCodeOrValidateViewBinding

class PromoCodeOrValidateView: ConstraintLayout {

    /**
     * Inflated with this view as parent and initialized before the constructor body runs, so the
     * background set there applies to the already filled layout.
     */
    private val binding: PromoCodeOrValidateViewBinding
            = PromoCodeOrValidateViewBinding.inflate(LayoutInflater.from(context), this)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

        // Take the ripple from the theme
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            typedValue,
            true)
        setBackgroundResource(typedValue.resourceId)
    }

    fun setPromoCode(promoCode: String?) {
        binding.promoCodeText.text = promoCode
        // The text is set even when blank, but the result group is then hidden; for example "  "
        // shows the prompt instead.
        if (promoCode.isNullOrBlank()) {
            // No current promo. Display the prompt to enter one.
            binding.promoCodeResult.visibility = View.GONE
            binding.enterPromoCodePrompt.visibility = View.VISIBLE
        } else {
            // Promo code has been entered! Display the result.
            binding.promoCodeResult.visibility = View.VISIBLE
            binding.enterPromoCodePrompt.visibility = View.GONE
        }
    }
}
