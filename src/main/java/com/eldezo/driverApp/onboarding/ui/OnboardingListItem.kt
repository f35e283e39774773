/*
 * Custom LinearLayout for one onboarding row. It inflates its own layout and reads two text
 * attributes from XML. It shows them as one label whose first part is larger and set in a custom
 * typeface. It then tints the down-arrow image with a fixed color.
 */
package com.eldezo.driverApp.onboarding.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorvivik.onboarding.R
import unnamed.CustomTypefaceSpan
import unnamed.loadTypeface
import unnamed.OnboardingListItemBinding

class OnboardingListItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private val binding: OnboardingListItemBinding = OnboardingListItemBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            // Index 1 is used as the emphasized text and index 0 as the normal text, and either
            // may be null. Without attrs the label keeps whatever the layout sets, but the arrow
            // is still tinted.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.OnboardingListItem, defStyleAttr, 0)
            bindLabels(typedArray.getString(1),
                typedArray.getString(0))
            typedArray.recycle()
        }

        val arrowColor = ContextCompat.getColor(context, R.color.onboardingArrowDownColor)
        binding.arrowDownImage.setColorFilter(arrowColor)
    }

    private fun bindLabels(boldText: String?, normalText: String?) {
        val boldDisplayText = boldText ?: ""
        val normalDisplayText = normalText ?: ""
        // A single space joins the two parts. With bold "Search" and normal "nearby", the text is
        // "Search nearby" and both spans cover indices 0 to 6. A null bold part gives an empty
        // range, so no text gets the larger size or the typeface.
        val textWithLabels = SpannableString("$boldDisplayText $normalDisplayText")
        textWithLabels.apply {
            val myTypeface = loadTypeface(context, 2131296256, Typeface.DEFAULT_BOLD)
            val typefaceSpan = CustomTypefaceSpan(myTypeface)
            // Converts 20 sp to pixels with the display's scaled density, for example 40 px at a
            // scale of 2, and truncates the result with toInt.
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics).toInt()
            setSpan(AbsoluteSizeSpan(textSize), 0, boldDisplayText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(typefaceSpan, 0, boldDisplayText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.labelText.text = textWithLabels
    }
}
