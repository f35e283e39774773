/*
 * A floating action button that draws a circular count or icon badge at the top-right of its
 * content area and a caption near its bottom. setCount clamps and stores the count, rebuilds
 * countText and, once the view is laid out, starts an ObjectAnimator. Through ScaleProperty, that
 * animator writes scaleFactor and requests redraws. onDraw then scales the badge circle and count
 * text by scaleFactor, so the badge pops in when the count becomes positive and shrinks away when
 * it returns to zero.
 */
package com.eldezo.driverApp.home.home.map.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Property
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.lorvivik.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.max
import unnamed.loadTypeface

class BadgedFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {

    private val scaleProperty: Property<BadgedFloatingActionButton, Float> = ScaleProperty(Float::class.java)

    /**
     * Bridges the animator to this view: each frame's value goes into scaleFactor, followed by a
     * redraw request; get always returns 0 and is not used to pick the start value, because
     * animateBadge passes explicit from and to values.
     */
    private inner class ScaleProperty(type: Class<Float>) : Property<BadgedFloatingActionButton, Float>(type, "animation") {
        override fun get(button: BadgedFloatingActionButton) = 0.0f

        override fun set(button: BadgedFloatingActionButton, value: Float) {
            this@BadgedFloatingActionButton.setScaleFactor(value)
            this@BadgedFloatingActionButton.postInvalidateOnAnimation()
        }
    }

    private var animator: ObjectAnimator? = null

    private var count = 0

    private var scaleFactor = 1.0f

    private var countText: String = ""

    private var caption = ""

    // 1 draws the count text, 2 draws the icon
    private var badgeType = 1

    @ColorInt
    private var badgeColor = 0

    @ColorInt
    private var textColor = 0

    private var textSize = 0F

    private var animationDuration = 0L

    private lateinit var textPaint: Paint

    private lateinit var circlePaint: Paint

    private lateinit var labelPaint: Paint

    private var textHeight = 0F

    private lateinit var badgeBounds: Rect

    private lateinit var fabBounds: Rect

    private var iconPadding = 0

    private var icon: Drawable? = null

    companion object {
        private val overshootInterpolator = OvershootInterpolator()
    }

    init {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.BadgedFloatingActionButton, defStyleAttr, 0
        )
        // Styleable indexes read here: 0 caption, 1 badge color, 2 icon resource, 3 text and icon
        // tint, 4 badge type.
        badgeType = ta.getInt(4, 1)
        badgeColor = ta.getColor(1, Color.WHITE)
        textColor = ta.getColor(3, Color.BLACK)

        val iconRes = ta.getResourceId(2, -1)
        caption = ta.getString(0) ?: ""
        ta.recycle()

        val shadowSize = resources.displayMetrics.density * 0.4
        textSize = 9f * resources.displayMetrics.density
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.also {
            it.style = Paint.Style.FILL
            it.color = textColor
            it.textSize = textSize
            it.textAlign = Paint.Align.CENTER
            it.typeface = loadTypeface(context, R.font.montserrat_bold, Typeface.DEFAULT_BOLD)
        }

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.also {
            it.style = Paint.Style.FILL
            it.color = badgeColor
        }

        val textBounds = Rect()
        // "99+" is the widest text countText can hold, so the badge is sized once for it and never
        // resized for shorter counts.
        textPaint.getTextBounds("99+", 0, "99+".length, textBounds)
        textHeight = textBounds.height().toFloat()

        // Radius is half the larger of the "99+" width and height, plus a small shadow margin;
        // e.g. a 30px width, 13px height and density 2 give 15 + 0.8 = 15.8, so size is 31 and
        // iconPadding is 7.
        val circleRadius = max(
            textPaint.measureText("99+"),
            textHeight
        ) / 2 + shadowSize

        val size = (2 * circleRadius).toInt()
        badgeBounds = Rect(0, 0, size, size)

        fabBounds = Rect()
        iconPadding = (circleRadius / 2).toInt()

        icon = if (iconRes != -1) {
            ContextCompat.getDrawable(context, iconRes)?.mutate()
        } else {
            null
        }
        // The drawable was mutated first, so tinting it does not change other users of the same
        // resource.
        icon?.setTint(textColor)

        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        labelPaint.also {
            it.style = Paint.Style.FILL
            it.color = badgeColor
            it.textSize = 8f * resources.displayMetrics.density
            it.textAlign = Paint.Align.CENTER
            it.letterSpacing = -0.044f
            it.typeface = loadTypeface(context, R.font.montserrat_bold, Typeface.DEFAULT_BOLD)
        }
        
        val labelTextBounds = Rect()
        labelPaint.getTextBounds("99+", 0, "99+".length, labelTextBounds)
        val labelHeight = labelTextBounds.height().toFloat()
    }

    private fun updateCountText() {
        countText = if (count > 99) "99+" else count.toString()
    }

    private fun animateBadge() {
        // A zero count shrinks the badge from full size to nothing; any positive count, including
        // a change from one positive value to another, pops it from 0 to 1 again.
        val to = if (count == 0) 0f else 1f
        val from = if (count == 0) 1f else 0f
        // Cancelling leaves scaleFactor where it was, and the new animation restarts from its own
        // from value.
        if (animator?.isRunning == true) animator?.cancel()
        animator = ObjectAnimator.ofObject(this, scaleProperty, null, from, to).apply {
            interpolator = overshootInterpolator
            duration = animationDuration
            start()
        }
    }

    private fun setScaleFactor(scaleFactor: Float) {
        this.scaleFactor = scaleFactor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        getMeasuredContentRect(fabBounds)

        // The running-animator check keeps the shrinking circle visible after count has already
        // been set to 0.
        if (count > 0 || animator?.isRunning == true) {
            // Right-aligns the badge with the content rect and puts its top on the content top.
            val cx = fabBounds.left + fabBounds.width() - badgeBounds.width()
            val cy = fabBounds.top
            badgeBounds.offsetTo(cx, cy)
            val badgeRadius = badgeBounds.width() / 2f * scaleFactor
            canvas.drawCircle(
                badgeBounds.centerX().toFloat(),
                badgeBounds.centerY().toFloat(),
                badgeRadius,
                circlePaint
            )
            // During the shrink to zero, only the circle is drawn, because the count text or icon
            // is skipped.
            if (count != 0) {
                if (badgeType == 1) {
                    // Text size is reset from the base size on every draw, so the scaling never
                    // compounds across frames.
                    textPaint.textSize = textSize * scaleFactor
                    canvas.drawText(
                        countText,
                        badgeBounds.centerX().toFloat(),
                        badgeBounds.centerY() + textHeight / 2f,
                        textPaint
                    )
                } else if (badgeType == 2) {
                    icon?.setBounds(
                        badgeBounds.left + iconPadding,
                        badgeBounds.top + iconPadding,
                        badgeBounds.right - iconPadding,
                        badgeBounds.bottom - iconPadding
                    )
                    icon?.draw(canvas)
                }
            }
        }

        // The caption is drawn on every frame whatever the count, centred horizontally at 80% of
        // the content height.
        canvas.drawText(
            caption,
            (fabBounds.left + fabBounds.width() / 2).toFloat(),
            (fabBounds.bottom - fabBounds.height() * 0.2).toFloat(),
            labelPaint
        )
    }

    /**
     * Sets FAB count. If count is bigger than 0, it'll draw count on top right of FAB, otherwise it won't show count.
     */
    fun setCount(count: Int) {
        // Comparing against the clamped value turns repeated or negative-to-zero calls into
        // no-ops, with no redraw.
        if (this.count == max(count, 0)) return

        this.count = if (count > 0) count else 0
        updateCountText()

        // Before layout, no animation runs and scaleFactor stays at its last value (1 initially),
        // so the badge appears at full size on the first draw.
        if (ViewCompat.isLaidOut(this)) animateBadge()
    }
}
