/*
 * Builder collects style settings, and show builds a TextView with a GradientDrawable background
 * from them, wraps it in a PopupWindow, shows it and returns a Banner holding that popup. Banner
 * only forwards dismiss and isShowing to the popup, so each show call makes a new, separate popup.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * A tooltip shown under its anchor view (showBanner): a rounded box of text that a tap outside
 * closes when cancelable.
 */
class Banner private constructor(private val popup: PopupWindow) {

    fun dismiss() = popup.dismiss()

    val isShowing: Boolean get() = popup.isShowing

    class Builder(private val anchor: View) {
        /**
         * Governs both touches outside the popup and taps on the text itself.
         */
        private var cancelable = true
        private var padding = 0
        /**
         * In sp, since it is assigned to TextView.textSize.
         */
        private var textSize = 12f
        /**
         * Color ints: 0 is fully transparent, so text and background stay invisible unless set.
         */
        private var textColor = 0
        private var backgroundColor = 0
        private var typeface: Typeface = Typeface.DEFAULT
        /**
         * A dimension resource id, not pixels; 0 leaves the corners square.
         */
        @DimenRes private var cornerRadius = 0
        private var text: CharSequence = ""

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setPadding(padding: Int) = apply { this.padding = padding }
        fun setTextSize(size: Float) = apply { textSize = size }
        fun setTextColor(color: Int) = apply { textColor = color }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setTypeface(typeface: Typeface) = apply { this.typeface = typeface }
        fun setCornerRadius(@DimenRes radius: Int) = apply { cornerRadius = radius }
        fun setText(text: CharSequence) = apply { this.text = text }

        fun show(): Banner {
            val context = anchor.context
            val textView = TextView(context).apply {
                text = this@Builder.text
                textSize = this@Builder.textSize
                setTextColor(textColor)
                typeface = this@Builder.typeface
                setPadding(padding, padding, padding, padding)
                background = GradientDrawable().apply {
                    setColor(backgroundColor)
                    // Resolved to pixels only for a set id, because getDimension throws
                    // Resources.NotFoundException for id 0.
                    if (this@Builder.cornerRadius != 0) this.cornerRadius = context.resources.getDimension(this@Builder.cornerRadius)
                }
            }
            // Width is three quarters of the root view's width, e.g. 1080 px gives 810; false
            // makes the popup non-focusable, so the screen beneath keeps input focus.
            val popup = PopupWindow(textView, anchor.rootView.width.coerceAtLeast(1) * 3 / 4, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false)
            popup.isOutsideTouchable = cancelable
            textView.setOnClickListener { if (cancelable) popup.dismiss() }
            // Zero offsets with Gravity.START put the popup directly under the anchor, start edges
            // aligned.
            popup.showAsDropDown(anchor, 0, 0, Gravity.START)
            return Banner(popup)
        }
    }
}
