package com.eldezo.driverApp.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * A [MaterialButton] that displays a progress spinner in place of the button text while "loading".
 */
class MaterialProgressButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : MaterialButton(context, attrs, defStyleAttr) {

    private var loading = false
    private var userClickListener: OnClickListener? = null
    private val internalClickListener = OnClickListener { onInternalClick(this, it) }
    /**
     * Captured after MaterialButton has applied the XML attributes. It is the color restored by
     * stopLoading and used to tint the spinner.
     */
    private var defaultTextColor = currentTextColor
    private var spinner = createSpinner()

    init {
        setOnClickListener(internalClickListener)
    }

    /**
     * Same routing as GooglePayButton: only internalClickListener is registered on the view, and
     * every other listener is held and called only while not loading.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (internalClickListener == listener) {
            super.setOnClickListener(internalClickListener)
        } else {
            userClickListener = listener
        }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        syncTextColor()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        syncTextColor()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Draw the progress spinner after the button is drawn and only if we're loading
        canvas?.let {
            if (loading) {
                // Example: height 100, width 300 gives spinnerSize 75, offsets 37.5 and 12.5, and
                // bounds (112, 12, 187, 87) after truncation.
                val spinnerSize = (0.75 * height).toDouble()
                val horizontalOffset = spinnerSize / 2
                val verticalOffset = (height - spinnerSize) / 2
                spinner.setBounds(
                        ((width / 2) - horizontalOffset).toInt(),
                        verticalOffset.toInt(),
                        ((width / 2) + horizontalOffset).toInt(),
                        (height - verticalOffset).toInt())
                spinner.draw(it)
            }
        }
    }

    /**
     * Sync our [defaultTextColor] value with the value set via any of the
     * [setTextColor] overloads, ignoring the transparent color used while loading.
     */
    private fun syncTextColor() {
        // Skipping TRANSPARENT keeps the loading color from overwriting defaultTextColor. It also
        // ends the recursion when setTextColor(TRANSPARENT) is called below.
        if (currentTextColor != Color.TRANSPARENT) {
            defaultTextColor = currentTextColor
            if (loading) {
                spinner.setColorSchemeColors(defaultTextColor)
                // keep the button text hidden while loading
                setTextColor(Color.TRANSPARENT)
            }
        }
    }

    private fun createSpinner() =
            CircularProgressDrawable(context).also { it.setStyle(1) }
                    .also { it.setColorSchemeColors(defaultTextColor) }

    /**
     * Clicks are blocked twice: isClickable is false and onInternalClick checks loading. The
     * callback turns each spinner redraw request into invalidate() so onDraw paints it; schedule
     * requests are ignored.
     */
    fun startLoading() {
        loading = true
        isClickable = false
        spinner.start()
        spinner.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                invalidate()
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }

        // when loading, draw the button text transparently
        setTextColor(Color.TRANSPARENT)
    }

    /**
     * defaultTextColor is restored after loading is cleared, so syncTextColor records it without
     * hiding the text again.
     */
    fun stopLoading() {
        loading = false
        isClickable = true
        spinner.stop()
        setTextColor(defaultTextColor)
    }

    private fun onInternalClick(button: MaterialProgressButton, view: View) {
        // don't do anything if we're loading, otherwise trigger the user's click listener
        if (!button.loading) {
            button.userClickListener?.onClick(view)
        }
    }
}
