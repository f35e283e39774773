/*
 * A ConstraintLayout that can draw a looping ripple: two faint circles grow from the center while
 * their shared paint fades out, clipped to a rounded rectangle. startRipple sets the rippling flag
 * and starts three animators whose update listeners change the radii and alpha and invalidate;
 * onDraw paints the circles only while rippling. The end of the fade starts the next cycle, and
 * stopRipple clears the flag before cancelling so no new cycle begins.
 */
package com.eldezo.driverApp.core.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvivik.R
import unnamed.getHighlightColor

open class RippleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var rippling = false

    /**
     * Alpha 20 out of 255 keeps the circles faint; startAnimations resets it because each fade
     * leaves it at 0.
     */
    private val paint =
        Paint().also { it.setColor(context.getHighlightColor()) }
            .also { it.setAlpha(20) }
            .also { it.setAntiAlias(true) }
            .also { it.setStyle(Paint.Style.FILL) }

    private var innerRadius = 0f

    /**
     * The inner circle grows from 800 ms to 1575 ms after each cycle starts.
     */
    private val innerAnimator =
        ValueAnimator.ofFloat(0f, 1f)
            .also { it.setStartDelay(800) }
            .also { it.setDuration(775) }
            .also { it.setInterpolator(interpolator) }
            .also { animator -> animator.addUpdateListener { updateInnerRadius(this, animator) } }


    private var outerRadius = 0f

    /**
     * The outer circle grows from 1000 ms to 1925 ms, starting later than the inner one.
     */
    private val outerAnimator =
        ValueAnimator.ofFloat(0f, 1f)
            .also { it.setStartDelay(1000) }
            .also { it.setDuration(925) }
            .also { it.setInterpolator(interpolator) }
            .also { animator -> animator.addUpdateListener { updateOuterRadius(this, animator) } }

    /**
     * Fade scales the base alpha of 20 down to 0. Its end starts the next cycle, but only while
     * rippling and attached to a window.
     */
    private val fadeAnimator = ValueAnimator.ofFloat(1f, 0f).also { it.setStartDelay(1000) }
            .also { it.setDuration(800) }
            .also { it.setInterpolator(interpolator) }
            .also { animator -> animator.addUpdateListener { updateAlpha(this, animator) } }
            .also {
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // keep repeating the ripple until it is stopped or the layout leaves its
                        // window; onAttachedToWindow starts it again
                        if (rippling && isAttachedToWindow) {
                            startAnimations()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {

                    }
                })
            }

    private var cornerRadius = 0f

    private val defaultSize get() = height / 4

    private val largestSize get() = if (height > width) height else width

    /**
     * Rebuilt on every access from the current size and cornerRadius, giving all four corners the
     * same radius through eight x and y values.
     */
    private val path
        get() =
            Path().also {
                it.addRoundRect(RectF(0f,
                                      0f,
                                      width.toFloat(),
                                      height.toFloat()),
                                FloatArray(8) { cornerRadius },
                                Path.Direction.CW)
            }


    /**
     * Resets both radii to 0 and the alpha to 20 so each cycle starts from nothing while the start
     * delays run.
     */
    private fun startAnimations() {
        innerRadius = 0f
        outerRadius = 0f
        paint.setAlpha(20)
        innerAnimator.start()
        outerAnimator.start()
        fadeAnimator.start()
    }

    fun startRipple() {
        // Repeated calls while rippling do nothing, so a running cycle is not restarted.
        if (!rippling) {
            rippling = true
            startAnimations()
        }
    }

    fun stopRipple() {
        if (rippling) {
            // Cleared before cancelling because cancelling the fade animator also delivers
            // onAnimationEnd, which would otherwise start another cycle.
            rippling = false
            innerAnimator.cancel()
            outerAnimator.cancel()
            fadeAnimator.cancel()
            // invalidate so that we redraw away the ripple
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A ripple whose cycle ended while the layout was detached starts again.
        if (rippling && !fadeAnimator.isStarted) {
            startAnimations()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rippling) {
            // Clipping keeps the circles, whose radius can reach the longer side, inside the
            // rounded outline.
            canvas.clipPath(path)
            canvas.drawCircle(width / 2f, height / 2f, innerRadius, paint)
            canvas.drawCircle(width / 2f, height / 2f, outerRadius, paint)
        }
    }

    companion object {
        private val interpolator = AccelerateDecelerateInterpolator()

        /**
         * The radius runs from padding to largestSize. Example: height 200 and width 400 give
         * defaultSize 50, padding 25 and a radius from 25 to 400.
         */
        private fun updateInnerRadius(layout: RippleLayout, animator: ValueAnimator) {
            (animator.animatedValue as Float).also {
                val padding = layout.defaultSize / 2
                layout.innerRadius = it.times((layout.largestSize - padding)) + padding
            }
            layout.invalidate()
        }

        private fun updateOuterRadius(layout: RippleLayout, animator: ValueAnimator) {
            (animator.animatedValue as Float).also {
                // A third of defaultSize with integer division, so with height 200 the outer
                // circle starts at 16 rather than 25 and ends at the same largestSize.
                val padding = layout.defaultSize / 3
                layout.outerRadius = it.times((layout.largestSize - padding)) + padding
            }
            layout.invalidate()
        }

        private fun updateAlpha(layout: RippleLayout, animator: ValueAnimator) {
            (animator.animatedValue as Float).also {
                // Both circles share this paint, so they fade together; an animated value of 0.5
                // gives alpha 10.
                layout.paint.setAlpha((it * 20).toInt())
            }
            layout.invalidate()
        }
    }

    init {
        if (attrs != null) {
            // Index 0 of the styleable sets the clip corner radius; without attributes the corners
            // stay square.
            context.obtainStyledAttributes(attrs, R.styleable.RippleLayout, defStyleAttr, 0).also {
                cornerRadius = it.getDimension(0, cornerRadius)
            }
                    .recycle()
        }
        // ViewGroups skip onDraw by default; without this call the ripple would never be painted.
        setWillNotDraw(false)
    }
}
