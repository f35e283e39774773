/*
 * Fills the view from its top edge down to a cubic Bézier curve near its bottom, and flattens that
 * curve as progress rises from 0 to 1. onSizeChanged places the four curve points from the view
 * size and the styled curve height, then resets progress to 0. setProgress stores a new value and
 * redraws. onDraw moves both control points toward the end points' height by the progress
 * fraction.
 */
package com.eldezo.driverApp.home.home.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.lorvivik.R

class BezierCurveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val path = Path()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 2.0F
    }
    /**
     * Expected range is 0 to 1. At 0 the curve keeps its full S shape; at 1 both control points
     * reach the end points' height, so the edge is straight.
     */
    private var progress = 0.0F

    private var curveHeight: Int = 0

    private val startPoint = PointF(0.0F, 0.0F)
    private val controlPoint1 = PointF(0.0F, 0.0F)
    private val controlPoint2 = PointF(0.0F, 0.0F)
    private val endPoint = PointF(0.0F, 0.0F)

    fun setProgress(value: Float) {
        progress = value
        invalidate()
    }

    /**
     * Without attributes curveHeight stays 0, so every point lands on the bottom edge and the
     * whole view is filled.
     */
    init {
        attrs?.let {
            val typedArray =
                    context.obtainStyledAttributes(it, R.styleable.BezierCurveView, defStyleAttr, 0)
            // index 1: curve height, index 0: fill color
            curveHeight = typedArray.getDimensionPixelSize(1, 0)
            paint.color = typedArray.getColor(0, 0xFFCCCCCC.toInt())
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val x1 = startPoint.x
        val y1 = startPoint.y

        val x2 = controlPoint1.x
        val y2 = controlPoint1.y

        val x3 = controlPoint2.x
        val y3 = controlPoint2.y

        val x4 = endPoint.x
        val y4 = endPoint.y

        // With height 200 and curveHeight 40, the end points' y is 192 and the control points' y
        // is 220 and 140; at progress 0.5 the control points are drawn at 206 and 166.
        val topHeight = progress.times(y2 - y1)
        val bottomHeight = progress.times(y3 - y4)

        path.reset()
        path.moveTo(x1, y1)
        path.cubicTo(x2, y2.minus(topHeight), x3, y3.minus(bottomHeight), x4, y4)
        // From the curve's end the path runs up the right edge, across the top and down the left
        // edge, so the filled shape is everything above the curve.
        path.lineTo(x4, 0.0F)
        path.lineTo(0.0F, 0.0F)
        path.lineTo(x1, y1)
        path.close()

        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The end points sit 0.2 curveHeight above the bottom. The first control point, at 1.5,
        // lies below the view and the second, at -0.5, lies above the strip, which gives the S
        // shape.
        val baseY = height.minus(curveHeight).toFloat()

        with (startPoint) {
            x = 0.0F
            y = baseY + curveHeight.times(0.8F)
        }
        with (controlPoint1) {
            x = width.times(0.35F)
            y = baseY + curveHeight.times(1.5F)
        }
        with (controlPoint2) {
            x = width.times(0.65F)
            y = baseY + curveHeight.times(-0.5F)
        }
        with (endPoint) {
            x = width.toFloat()
            y = baseY + curveHeight.times(0.8F)
        }

        setProgress(0.0F)
    }
}
