/*
 * Implements a horizontal slide-to-confirm control: the user drags a slider image to the right,
 * and releasing it past the completion threshold plays a completion animation and then calls the
 * listener. Touch events drive the state. ACTION_DOWN starts a drag only when it lands on the
 * slider, ACTION_MOVE shifts the slider by the finger's delta through moveSlider, and ACTION_UP
 * either animates the slider back to the left padding or disables the view and runs
 * startCompleteAnimation. The completed flag is set only when that animation ends, and
 * resetIfCompleted uses it to run animateReset, whose end re-enables touch.
 */
package com.eldezo.driverApp.core.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvivik.R
import unnamed.SlideToActViewBinding

class SlideToActView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gap in pixels kept between the slider and both ends of the track; for example, on a display
     * with density 2 it is 12 px.
     */
    private val sliderPadding = dpToPx(6)
    /**
     * Fraction of sliderProgress at or above which releasing the slider counts as completion.
     */
    private val completionThreshold = 0.8f
    /**
     * X of the previous touch event, so each move applies only the change since the last event.
     */
    private var lastTouchX = 0f
    private var isDragging = false
    /**
     * Set only at the end of the completion animation and cleared at the start of animateReset;
     * resetIfCompleted reads it.
     */
    private var completed = false
    /**
     * Inflated and attached to this view at construction, and declared before the init block so
     * the text setters used there can reach its views.
     */
    private val binding: SlideToActViewBinding =
        SlideToActViewBinding.inflate(LayoutInflater.from(context), this, true)

    var slideCompleteListener: (() -> Unit)? = null
    var text: CharSequence = ""
        set(value) {
            field = value
            textView.text = value
        }
    var textCompleted: CharSequence = ""
        set(value) {
            field = value
            completedTextView.text = value
        }

    private val completedTextView: TextView
        get() = binding.completedTextView
    private val slider: ImageView
        get() = binding.slider
    /**
     * Slider position as a fraction of width minus height; for example, with width 400 and height
     * 80, a slider.x of 256 gives 0.8, the completion threshold.
     */
    private val sliderProgress: Float
        get() = slider.x / (width - height)
    private val textView: TextView
        get() = binding.textView

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideToActView, defStyleAttr, 0)
            // Attribute indices: 0 = text, 1 = textCompleted, 2 = size
            text = typedArray.getString(0).orEmpty()
            textCompleted = typedArray.getString(1).orEmpty()
            // Maps the size attribute to sp: 0 or a missing value gives 14, 1 gives 16, and any
            // other value makes construction throw.
            textView.textSize = when (typedArray.getInteger(2, 0)) {
                0 -> 14f
                1 -> 16f
                else -> throw IllegalArgumentException("Size is invalid")
            }
            typedArray.recycle()
        }
    }

    /**
     * Clamps the new position so the slider stays inside the padding on both sides; for example,
     * with width 400, slider width 80 and padding 12, x may range from 12 to 308.
     */
    private fun moveSlider(dx: Float) {
        var newX = slider.x + dx
        if (newX < sliderPadding) {
            newX = sliderPadding.toFloat()
        } else if (newX > width - slider.width - sliderPadding) {
            newX = (width - slider.width - sliderPadding).toFloat()
        }
        slider.x = newX
    }

    /**
     * Hit test in this view's coordinates: the touch must fall strictly inside the view's height
     * and the slider's current horizontal span.
     */
    private fun isTouchOnSlider(x: Float, y: Float): Boolean {
        return 0f < y && y < height && slider.x < x && x < slider.x + slider.width
    }

    /**
     * Plays, one after another, the slide to the right end, the fade-out of the text, the fade-out
     * of the slider and the fade-in of the completed text; the slide step is left out when the
     * slider is already at the end.
     */
    private fun startCompleteAnimation() {
        val finalX = width - slider.width - sliderPadding
        val slideAnimator = ValueAnimator.ofFloat(slider.x, finalX.toFloat())
        slideAnimator.addUpdateListener { slider.x = it.animatedValue as Float }

        val textViewAlphaAnimator = ValueAnimator.ofFloat(textView.alpha, 0f)
        textViewAlphaAnimator.addUpdateListener { textView.alpha = it.animatedValue as Float }

        val completedTextViewAlphaAnimator = ValueAnimator.ofFloat(completedTextView.alpha, 1f)
        completedTextViewAlphaAnimator.addUpdateListener { completedTextView.alpha = it.animatedValue as Float }

        val sliderAlphaAnimator = ValueAnimator.ofFloat(slider.alpha, 0f)
        sliderAlphaAnimator.addUpdateListener { slider.alpha = it.animatedValue as Float }

        val animators: MutableList<Animator> = ArrayList()
        if (slider.x < (width - slider.width - sliderPadding)) {
            animators.add(slideAnimator)
        }
        animators.add(textViewAlphaAnimator)
        animators.add(sliderAlphaAnimator)
        animators.add(completedTextViewAlphaAnimator)

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(*animators.toTypedArray<Animator>())
        // AnimatorSet.setDuration applies 300 ms to each child animator, so the whole sequence
        // takes up to 1200 ms.
        animatorSet.duration = 300
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Completion is marked, and the listener invoked, only after every step has finished.
            override fun onAnimationEnd(animation: Animator) {
                completed = true
                slideCompleteListener?.invoke()
            }
        })

        animatorSet.start()
    }

    /**
     * Reverses the completion look in sequence: the text fades in, the completed text fades out,
     * the slider fades in and then slides back to the left padding; touch is re-enabled only when
     * the sequence ends.
     */
    private fun animateReset() {
        // Cleared at the start so that another resetIfCompleted call during the animation does
        // nothing.
        completed = false

        val sliderAlphaAnimator = ValueAnimator.ofFloat(slider.alpha, 1f)
        sliderAlphaAnimator.addUpdateListener { slider.alpha = it.animatedValue as Float }

        val slideAnimator = ValueAnimator.ofFloat(slider.x, sliderPadding.toFloat())
        slideAnimator.addUpdateListener { slider.x = it.animatedValue as Float }

        val completedTextViewAlphaAnimator = ValueAnimator.ofFloat(completedTextView.alpha, 0f)
        completedTextViewAlphaAnimator.addUpdateListener { completedTextView.alpha = it.animatedValue as Float }

        val textViewAlphaAnimator = ValueAnimator.ofFloat(textView.alpha, 1f)
        textViewAlphaAnimator.addUpdateListener { textView.alpha = it.animatedValue as Float }

        val animators: MutableList<Animator> = ArrayList()
        animators.add(textViewAlphaAnimator)
        animators.add(completedTextViewAlphaAnimator)
        animators.add(sliderAlphaAnimator)
        animators.add(slideAnimator)

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(*animators.toTypedArray<Animator>())
        animatorSet.duration = 300
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isEnabled = true
            }
        })

        animatorSet.start()
    }

    /**
     * Converts density-independent pixels to whole pixels, dropping any fraction.
     */
    private fun dpToPx(number: Number): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            number.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns a completed control to its start; it does nothing until the completion animation has
     * ended.
     */
    fun resetIfCompleted() {
        if (completed) {
            animateReset()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While disabled, during the completion and reset sequences, every event is ignored but
        // still consumed by the return below.
        event?.let {
            if (!isEnabled) return@let
            // Handle touch event actions
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isTouchOnSlider(event.x, event.y)) {
                        isDragging = true
                        lastTouchX = event.x
                        // Stops parent views, such as scroll containers, from taking over the
                        // gesture while the slider is dragged.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    // Called on every down event, whether or not it lands on the slider.
                    performClick()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isDragging) {
                        val dx = event.x - lastTouchX
                        lastTouchX = event.x
                        moveSlider(dx)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)

                    // A release under the threshold animates the slider back to the padding over
                    // 300 ms, and one at or above it starts completion; both branches require
                    // slider.x to be above 0.
                    if (slider.x > 0 && sliderProgress < completionThreshold) {
                        val resetAnimation = ValueAnimator.ofFloat(slider.x, sliderPadding.toFloat())
                        resetAnimation.duration = 300
                        resetAnimation.addUpdateListener { slider.x = it.animatedValue as Float }
                        resetAnimation.start()
                    } else if (slider.x > 0 && sliderProgress >= completionThreshold) {
                        // Disabling first blocks further touches until animateReset re-enables the
                        // view.
                        isEnabled = false
                        startCompleteAnimation()
                    }
                    isDragging = false
                }
            }
        }

        // Every event is reported as handled, so this view keeps receiving the rest of the
        // gesture.
        return true
    }
}
