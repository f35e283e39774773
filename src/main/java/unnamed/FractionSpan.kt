package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Sets its text in [textSize] pixels (unless that is negative) and raises it by [fraction] of the
 * font's ascent, as the currency sign and the cents of a price are set.
 */
class FractionSpan(private val fraction: Float, private val textSize: Float) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        if (textSize >= 0) paint.textSize = textSize
        paint.baselineShift += (paint.ascent() * fraction).toInt()
    }
}
