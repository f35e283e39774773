/*
 * Paints the row with its own white rounded background and changes only that drawable's stroke,
 * switching between a thin outline in the secondary colour and a thicker one in the error colour.
 */
package com.eldezo.driverApp.frictionfree.failed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.getErrorColor
import unnamed.getSecondaryColor

/** The failed ticket's payment method row: outlined in the error colour until another card is picked. */
class PaymentMethodCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val outline = GradientDrawable().apply {
        // 8dp converted to pixels: 16 at density 2.
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(Color.WHITE)
    }

    init {
        background = outline
        setNormalState()
    }

    fun setErrorState() {
        outline.setStroke((2 * resources.displayMetrics.density).toInt(), context.getErrorColor())
    }

    fun setNormalState() {
        // dp converted to whole pixels by truncation: at density 1.5 this stroke is 1px, while the
        // error stroke is 3px.
        outline.setStroke((1 * resources.displayMetrics.density).toInt(), context.getSecondaryColor())
    }
}
